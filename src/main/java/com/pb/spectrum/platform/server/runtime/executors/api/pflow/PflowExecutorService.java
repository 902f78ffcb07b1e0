package com.pb.spectrum.platform.server.runtime.executors.api.pflow;

import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;

import java.util.Collection;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Runs process flows over REST: POST /{processFlowId} starts one (with optional settings as XML),
 * GET /{processId}/state reads the state of a run and GET /{processId}/resources lists the files it
 * wrote for the client.
 */
public interface PflowExecutorService {

	@POST
	@Path("/{processFlowId}")
	@Produces(MediaType.APPLICATION_XML)
	ProcessFlowSubmitInfo startProcessFlow(@PathParam("processFlowId") String processFlowId, ProcessflowSettings settings)
			throws PflowExecutorServiceException;

	@GET
	@Path("/{processId}/state")
	@Produces(MediaType.TEXT_PLAIN)
	String getExecutionState(@PathParam("processId") String processId) throws PflowExecutorServiceException;

	@GET
	@Path("/{processId}/resources")
	@Produces(MediaType.APPLICATION_XML)
	Collection<FileResource> getFileResources(@PathParam("processId") String processId);
}
