/*
 * Exposes process flow execution under the JAX-RS path /pflowexecutor by passing each call on to
 * an injected ProcessFlowRuntimeProvider. Starting a flow returns the provider's submit info, and
 * the returned process id is what the state and file lookups take. The provider must be set
 * through its setter before any call.
 */
package com.pb.spectrum.platform.server.config.core.ws.processflow;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.runtime.api.processflow.ProcessFlowRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.PflowExecutorService;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.PflowExecutorServiceException;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessFlowSubmitInfo;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessflowSettings;

import java.util.Collection;

import javax.ws.rs.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Manager
@Path("/pflowexecutor")
public class PflowExecutorJAXRSService implements PflowExecutorService {

	/**
	 * Shared by all instances, and used only to log the full stack trace of a failure at debug
	 * level.
	 */
	private static Logger logger = LoggerFactory.getLogger(PflowExecutorService.class);
	
	private ProcessFlowRuntimeProvider processFlowRuntimeProvider;
	
	public void setProcessFlowRuntimeProvider(ProcessFlowRuntimeProvider processFlowRuntimeProvider) {
		this.processFlowRuntimeProvider = processFlowRuntimeProvider;
	}

	/**
	 * Any exception from the provider, including a NullPointerException when no provider was set,
	 * is caught and rethrown as PflowExecutorServiceException. Only the message is kept, so the
	 * cause chain survives only in the debug log.
	 */
	@Override
	public ProcessFlowSubmitInfo startProcessFlow(final String processFlowId, final ProcessflowSettings processflowSettings) throws PflowExecutorServiceException {
		try {
			return processFlowRuntimeProvider.submitProcessFlow(processFlowId, processflowSettings);
		}
		catch (Exception e) {
			logger.debug("",e);
			throw new PflowExecutorServiceException(e.getMessage());
		}
	}
	
	/**
	 * Uses the same wrapping as startProcessFlow: the provider's failure is logged at debug level
	 * and rethrown carrying only its message.
	 */
	@Override
	public String getExecutionState(final String processId) throws PflowExecutorServiceException {
		try {
			return processFlowRuntimeProvider.getState(processId);
		}
		catch (Exception e) {
			logger.debug("",e);
			throw new PflowExecutorServiceException(e.getMessage());
		}
	}

	/**
	 * Returns the client files produced by the given process.
	 */
	@Override
	public Collection<FileResource> getFileResources(final String processId) {

		// Unlike the two methods above, this one has no try block, so any provider exception
		// reaches the caller unwrapped.
		return processFlowRuntimeProvider.getClientFiles(processId);
	}
}
