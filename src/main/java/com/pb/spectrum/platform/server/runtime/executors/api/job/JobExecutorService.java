package com.pb.spectrum.platform.server.runtime.executors.api.job;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Starts published dataflows as jobs and reads their state and outcome, over REST, in JSON.
 */
public interface JobExecutorService {

	/**
	 * Starts the published dataflow with the id; the body holds the job's options.
	 */
	@POST
	@Path("/{jobDefinitionId}")
	@Produces(MediaType.APPLICATION_JSON)
	JobSubmitInfo startJob(@PathParam("jobDefinitionId") String jobDefinitionId, JobOptions options)
			throws JobExecutorServiceException;

	@GET
	@Path("/{jobId}/state")
	@Produces(MediaType.TEXT_PLAIN)
	String getExecutionState(@PathParam("jobId") String jobId) throws JobExecutorServiceException;

	/**
	 * Adds the body, as plain text, to the job's comments.
	 */
	@POST
	@Path("/{jobId}/comment")
	void addComment(@PathParam("jobId") String jobId, String comment) throws JobExecutorServiceException;

	@GET
	@Path("/{jobId}/result")
	@Produces(MediaType.APPLICATION_JSON)
	JobExecutionResult getExecutionResult(@PathParam("jobId") String jobId) throws JobExecutorServiceException;
}
