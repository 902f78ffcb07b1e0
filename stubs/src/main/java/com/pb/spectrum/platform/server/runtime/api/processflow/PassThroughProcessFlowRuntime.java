package com.pb.spectrum.platform.server.runtime.api.processflow;

import com.g1.dcg.server.security.SecurityHelper;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.persistence.InMemoryStore;
import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.exposure.ExposureConfigurationException;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.processflow.ActivityInterfaceLocation;
import com.pb.spectrum.platform.server.config.api.processflow.ConcreteActivityLocation;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowActivityDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowTransitionDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.StreamDataSourceLocation;
import com.pb.spectrum.platform.server.config.core.exposure.ExposureConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.dataflow.PassThroughDataflowRuntime;
import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessFlowSubmitInfo;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessflowSettings;
import com.pb.spectrum.platform.server.transaction.api.processflow.ProcessFlowStatus;
import com.pb.spectrum.platform.server.transaction.api.processflow.ProcessFlowTransactionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the process-flow engine: runs a process flow at once (or after a start delay, on
 * another thread) as a transaction with an id and a number. It runs the activities along the
 * transitions, starting with those that have none coming in, each once all activities leading to
 * it have run: an activity runs the published dataflow named by its activity name through the
 * dataflow runtime, whose inputs receive the records the dataflows of the activities before it
 * wrote to their outputs. A run is RUNNING, then SUCCEEDED, FAILED (an activity failed) or STOPPED;
 * its status and the definition it ran are kept, and the status is indexed for search under type
 * "processflow" with the field names of both the filters and the sort orders.
 */
public class PassThroughProcessFlowRuntime implements ProcessFlowRuntimeProvider, ProcessFlowRuntimePublisher, ProcessFlowTransactionProvider {

	public static final String RUNNING = "RUNNING";
	public static final String SUCCEEDED = "SUCCEEDED";
	public static final String FAILED = "FAILED";
	public static final String STOPPED = "STOPPED";
	private static final String TYPE = "processflow";
	private static final Logger log = LoggerFactory.getLogger(PassThroughProcessFlowRuntime.class);

	private record Run(ProcessFlowStatus status, ProcessFlowVersionDefinition snapshot) {
	}

	private final Map<String, Run> runs = new ConcurrentHashMap<>();
	private final AtomicInteger numbers = new AtomicInteger();
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "process-flow-runs");
		thread.setDaemon(true);
		return thread;
	});
	private ProcessFlowConfigurationManager processFlowConfigurationManager;
	private ExposureConfigurationManager exposureConfigurationManager;
	private PassThroughDataflowRuntime dataflowRuntime;
	private InMemoryStore store;
	private long startDelay;

	public void setProcessFlowConfigurationManager(ProcessFlowConfigurationManager processFlowConfigurationManager) {
		this.processFlowConfigurationManager = processFlowConfigurationManager;
	}

	public void setExposureConfigurationManager(ExposureConfigurationManager exposureConfigurationManager) {
		this.exposureConfigurationManager = exposureConfigurationManager;
	}

	public void setDataflowRuntime(PassThroughDataflowRuntime dataflowRuntime) {
		this.dataflowRuntime = dataflowRuntime;
	}

	public void setStore(InMemoryStore store) {
		this.store = store;
	}

	/**
	 * How long after its submission a run starts, in milliseconds; with none it runs at once, in the
	 * submitting thread.
	 */
	public void setStartDelay(long startDelay) {
		this.startDelay = startDelay;
	}

	@Override
	public ProcessFlowSubmitInfo submitProcessFlow(String processFlowId, ProcessflowSettings settings) throws ProcessFlowConfigurationException {
		return submitProcessFlowDefinition(processFlowConfigurationManager.getDefinition(processFlowId));
	}

	@Override
	public ProcessFlowSubmitInfo submitProcessFlowDefinition(ProcessFlowVersionDefinition definition) {
		ProcessFlowStatus status = new ProcessFlowStatus();
		status.setId(UUID.randomUUID().toString());
		status.setProcessNum(numbers.incrementAndGet());
		status.setProcessFlowId(definition.getName());
		status.setStartedBy(SecurityHelper.getInstance().getLoggedInUserName());
		status.setStarted(new Date());
		status.setState(RUNNING);
		runs.put(status.getId(), new Run(status, definition));
		index(status);
		if (startDelay > 0) {
			executor.schedule(() -> run(status, definition), startDelay, TimeUnit.MILLISECONDS);
		} else {
			run(status, definition);
		}
		return new ProcessFlowSubmitInfo(status.getId(), status.getProcessNum());
	}

	private void run(ProcessFlowStatus status, ProcessFlowVersionDefinition definition) {
		try {
			List<ProcessFlowActivityDefinition> pending = new ArrayList<>(definition.getActivities());
			Map<ProcessFlowActivityDefinition, List<DataMap>> received = new IdentityHashMap<>();
			for (boolean progress = true; progress && isRunning(status);) {
				progress = false;
				for (Iterator<ProcessFlowActivityDefinition> it = pending.iterator(); it.hasNext() && isRunning(status);) {
					ProcessFlowActivityDefinition activity = it.next();
					if (transitions(definition, activity, false).noneMatch(t -> pending.contains(t.getFromActivity()))) {
						it.remove();
						progress = true;
						List<DataMap> written = runActivity(activity, received.getOrDefault(activity, new ArrayList<>()));
						transitions(definition, activity, true)
								.forEach(t -> received.computeIfAbsent(t.getToActivity(), a -> new ArrayList<>()).addAll(written));
					}
				}
			}
			finish(status, SUCCEEDED);
		} catch (Exception e) {
			log.warn("Process flow {} failed in run {}", status.getProcessFlowId(), status.getId(), e);
			finish(status, FAILED);
		}
	}

	private static Stream<ProcessFlowTransitionDefinition> transitions(ProcessFlowVersionDefinition definition,
			ProcessFlowActivityDefinition activity, boolean outgoing) {
		return definition.getTransitions().stream().filter(t -> (outgoing ? t.getFromActivity() : t.getToActivity()) == activity);
	}

	/**
	 * Runs the activity's dataflow on the records, handed to each of its inputs.
	 *
	 * @return the records its outputs received
	 */
	private List<DataMap> runActivity(ProcessFlowActivityDefinition activity, List<DataMap> records) throws ExposureConfigurationException {
		Object exposed = exposureConfigurationManager.getExposedEntity(activity.getActivityName(), EntityType.Dataflow);
		if (!(exposed instanceof DataflowVersionDefinition dataflow)) {
			throw new IllegalStateException("Activity " + activity.getActivityId() + " runs " + activity.getActivityName()
					+ ", which is not a published dataflow");
		}
		Map<String, List<DataMap>> inputs = new HashMap<>();
		dataflow.getInputs().forEach(input -> inputs.put(input.getId(), records));
		Map<String, List<DataMap>> reached = dataflowRuntime.run(dataflow, inputs);
		return dataflow.getOutputs().stream().flatMap(output -> reached.getOrDefault(output.getId(), List.of()).stream())
				.collect(Collectors.toList());
	}

	private synchronized boolean isRunning(ProcessFlowStatus status) {
		return RUNNING.equals(status.getState());
	}

	/**
	 * Ends the run in that state, unless it has ended already.
	 */
	private synchronized void finish(ProcessFlowStatus status, String state) {
		if (isRunning(status)) {
			status.setState(state);
			status.setFinished(new Date());
			index(status);
		}
	}

	private void index(ProcessFlowStatus status) {
		Map<String, Object> document = new HashMap<>();
		document.put("id", status.getId());
		document.put("itemID", status.getProcessNum());
		document.put("name", status.getProcessFlowId());
		document.put("user", status.getStartedBy());
		document.put("status", status.getState());
		document.put("started", status.getStarted());
		document.put("finished", status.getFinished());
		document.put("agentRuntimeId", status.getAgentRuntimeId());
		store.index(TYPE, status.getId(), document);
	}

	@Override
	public String getState(String processId) {
		ProcessFlowStatus status = getProcessFlowStatus(processId);
		if (status == null) {
			throw new IllegalArgumentException("No process flow run " + processId);
		}
		return status.getState();
	}

	/**
	 * The outputs of the run's activities that are streams to the client (URLs starting with
	 * "esclient").
	 */
	@Override
	public Collection<FileResource> getClientFiles(String processId) {
		ProcessFlowVersionDefinition snapshot = getSnapshot(processId);
		List<FileResource> files = new ArrayList<>();
		for (ProcessFlowActivityDefinition activity : snapshot == null ? List.<ProcessFlowActivityDefinition>of() : snapshot.getActivities()) {
			for (ActivityInterfaceLocation output : activity.getOutputs()) {
				if (output instanceof ConcreteActivityLocation && output.getLocation() instanceof StreamDataSourceLocation stream
						&& stream.getUrl() != null && stream.getUrl().startsWith("esclient")) {
					files.add(new FileResource(output.getName(), stream.getUrl()));
				}
			}
		}
		return files;
	}

	@Override
	public void stopProcessFlow(String processFlowId) {
		runs.values().stream().map(Run::status).filter(status -> Objects.equals(processFlowId, status.getProcessFlowId()))
				.forEach(status -> finish(status, STOPPED));
	}

	@Override
	public ProcessFlowVersionDefinition getSnapshot(String processId) {
		Run run = runs.get(processId);
		return run == null ? null : run.snapshot();
	}

	@Override
	public List<ProcessFlowStatus> listProcessFlowStatus(Search search) {
		return store.search(search).stream().map(document -> getProcessFlowStatus((String) document.get("_id")))
				.filter(Objects::nonNull).collect(Collectors.toList());
	}

	@Override
	public long getProcessFlowStatusCount(Search search) {
		return store.count(search);
	}

	@Override
	public ProcessFlowStatus getProcessFlowStatus(String processId) {
		Run run = processId == null ? null : runs.get(processId);
		return run == null ? null : run.status();
	}

	@Override
	public void removeProcessFlowStatus(String processId) {
		runs.remove(processId);
		store.unindex(TYPE, processId);
	}
}
