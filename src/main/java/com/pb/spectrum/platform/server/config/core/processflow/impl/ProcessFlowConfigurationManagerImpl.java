/*
 * Creates, versions, deletes, checks out and checks in process flows through a persistence
 * manager. It also validates and publishes them, exports them to XML files, imports them back and
 * finds those connected to a dataflow or stage. The collaborators come in through setters and must
 * be set before the methods that use them are called. Changing methods are synchronized on the
 * instance, so an existence check and the write that follows it do not interleave with another
 * change. save stamps each stored version with the signed-in user and the time. checkNotTaken
 * stops updates, deletes, check-outs and check-ins while another user holds the checkout.
 */
package com.pb.spectrum.platform.server.config.core.processflow.impl;

import com.g1.dcg.server.security.SecurityHelper;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.InterfaceDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.api.processflow.ActivityInterface;
import com.pb.spectrum.platform.server.config.api.processflow.ActivityMetadata;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowActivityDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowTransitionDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.notification.NotificationConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;
import com.pb.spectrum.platform.server.config.core.processflow.impl.marshal.ProcessFlowUnmarshaller;
import com.pb.spectrum.platform.server.config.core.processflow.persistence.ProcessFlowPersistenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Stores process flows by name through the process-flow persistence, each save as a new version.
 * Exports are XML files in the exports folder. A process flow is checked out to the signed-in user,
 * and while it is, only that user may change, delete or check it in. Its activities run the
 * published dataflows named by their activity names.
 */
public class ProcessFlowConfigurationManagerImpl implements ProcessFlowConfigurationManager {

	/**
	 * Filled by the setters below; a method that uses one that was never set fails with
	 * NullPointerException.
	 */
	private ProcessFlowPersistenceManager processFlowPersistenceManager;
	private DataflowConfigurationManager dataflowConfigurationManager;
	private NotificationConfigurationManager notificationConfigurationManager;
	/**
	 * A single unmarshaller instance that every importProcessFlow call uses.
	 */
	private final ProcessFlowUnmarshaller unmarshaller = new ProcessFlowUnmarshaller();
	/**
	 * Exports are written here; if it is null, File(null, name) resolves the name against the
	 * working directory.
	 */
	private File exportsDir;

	public void setProcessFlowPersistenceManager(ProcessFlowPersistenceManager processFlowPersistenceManager) {
		this.processFlowPersistenceManager = processFlowPersistenceManager;
	}

	public void setDataflowConfigurationManager(DataflowConfigurationManager dataflowConfigurationManager) {
		this.dataflowConfigurationManager = dataflowConfigurationManager;
	}

	public void setNotificationConfigurationManager(NotificationConfigurationManager notificationConfigurationManager) {
		this.notificationConfigurationManager = notificationConfigurationManager;
	}

	public void setExportsDir(File exportsDir) {
		this.exportsDir = exportsDir;
	}

	/**
	 * Turns a null lookup into the given exception, so callers get either a definition or a
	 * failure, never null.
	 */
	private static ProcessFlowVersionDefinition found(ProcessFlowVersionDefinition definition, String message) throws ProcessFlowConfigurationException {
		if (definition == null) {
			throw new ProcessFlowConfigurationException(message);
		}
		return definition;
	}

	/**
	 * Refuses when a user other than the signed-in one has the process flow checked out.
	 */
	private void checkNotTaken(String processFlowId) throws ProcessFlowConfigurationException {
		// A null owner means nobody has the process flow checked out, which lets the change
		// through.
		String owner = processFlowPersistenceManager.getCheckedOutUser(processFlowId);
		// A checkout by the signed-in user also passes, so its holder can keep working. If nobody
		// is signed in, any checkout blocks.
		if (owner != null && !owner.equals(SecurityHelper.getInstance().getLoggedInUserName())) {
			throw new ProcessFlowConfigurationException("Process flow " + processFlowId + " is checked out by " + owner);
		}
	}

	/**
	 * Stamps who last changed the definition and when, then stores it as the current version.
	 * Callers set the created fields before calling this.
	 */
	private void save(ProcessFlowVersionDefinition definition) {
		definition.setLastModifiedBy(SecurityHelper.getInstance().getLoggedInUserName());
		definition.setLastModifiedDate(new Date());
		processFlowPersistenceManager.saveCurrent(definition);
	}

	@Override
	public boolean processFlowExists(String processFlowId) {
		return processFlowPersistenceManager.exists(processFlowId);
	}

	@Override
	public synchronized void addDefinition(ProcessFlowVersionDefinition definition) throws ProcessFlowConfigurationException {
		// The name also serves as the process flow's id, so it cannot be null or empty.
		String name = definition.getName();
		if (name == null || name.isEmpty()) {
			throw new ProcessFlowConfigurationException("A process flow needs a name");
		}
		// A duplicate name is refused before anything is written.
		if (processFlowExists(name)) {
			throw new ProcessFlowConfigurationException("Process flow " + name + " already exists");
		}
		// The process flow's own record is written first, then its first version.
		processFlowPersistenceManager.save(new ProcessFlowDefinition(name));
		// The created fields are set only here; updateDefinition copies them from the current
		// version.
		definition.setCreatedBy(SecurityHelper.getInstance().getLoggedInUserName());
		definition.setCreatedDate(new Date());
		save(definition);
	}

	@Override
	public synchronized void updateDefinition(ProcessFlowVersionDefinition definition) throws ProcessFlowConfigurationException {
		// getDefinition throws when no such process flow exists, so an update can never create
		// one.
		ProcessFlowVersionDefinition current = getDefinition(definition.getName());
		checkNotTaken(definition.getName());
		// Keeps the original creator and creation date, so values in the incoming definition
		// cannot replace them.
		definition.setCreatedBy(current.getCreatedBy());
		definition.setCreatedDate(current.getCreatedDate());
		save(definition);
	}

	@Override
	public synchronized void deleteDefinition(String processFlowId) throws ProcessFlowConfigurationException {
		// Called only for its exception when no process flow has this id, so deleting an unknown
		// id fails.
		getDefinition(processFlowId);
		checkNotTaken(processFlowId);
		// Removal happens only after both the existence check and the checkout check have passed.
		processFlowPersistenceManager.remove(processFlowId);
	}

	@Override
	public ProcessFlowVersionDefinition getDefinition(String processFlowId) throws ProcessFlowConfigurationException {
		return found(processFlowPersistenceManager.loadCurrent(processFlowId), "No process flow named " + processFlowId);
	}

	/**
	 * Each transition must lead from an activity of the process flow to another of its activities.
	 */
	@Override
	public ValidationResults validateDefinition(ProcessFlowVersionDefinition definition) {
		// Messages collect in these results; a transition with both ends missing adds two
		// messages.
		ValidationResults results = new ValidationResults();
		List<ProcessFlowActivityDefinition> activities = definition.getActivities();
		for (ProcessFlowTransitionDefinition transition : definition.getTransitions()) {
			// Membership uses the activities' equals. For example, with activities A and B, a
			// transition T1 from A to C adds only the "leads to" message.
			if (!activities.contains(transition.getFromActivity())) {
				results.getMessages().add("Transition " + transition.getTransitionId() + " leads from an activity the process flow does not have");
			}
			if (!activities.contains(transition.getToActivity())) {
				results.getMessages().add("Transition " + transition.getTransitionId() + " leads to an activity the process flow does not have");
			}
		}
		return results;
	}

	@Override
	public String exportProcessFlowByVersionId(String versionId) throws ProcessFlowConfigurationException {
		// Looks the version up by version id and exports it with overwrite off, so an existing
		// file is never replaced.
		return exportProcessFlow(found(processFlowPersistenceManager.loadVersion(versionId), "No process flow version " + versionId), false);
	}

	@Override
	public String exportProcessFlow(ProcessFlowVersionDefinition definition, boolean overwrite) throws ProcessFlowConfigurationException {
		// String.valueOf turns a null name into "null". Every character other than a letter,
		// digit, dot, underscore or hyphen becomes an underscore, so "Daily load/EU" gives
		// "Daily_load_EU".
		String base = String.valueOf(definition.getName()).replaceAll("[^A-Za-z0-9._-]", "_");
		File file = new File(exportsDir, base + ".xml");
		// Without overwrite, tries base.xml, then base_1.xml, base_2.xml and so on, taking the
		// first free name. If X.xml and X_1.xml exist, it writes X_2.xml. With overwrite, base.xml
		// is written whether or not it exists.
		for (int n = 1; !overwrite && file.exists(); n++) {
			file = new File(exportsDir, base + "_" + n + ".xml");
		}
		try {
			// A marshaller is made on each call from the unmarshaller's JAXB context, and
			// formatted output makes the file indented and readable.
			Marshaller marshaller = ProcessFlowUnmarshaller.context().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(definition, file);
		} catch (JAXBException e) {
			// A JAXB failure is reported as a ProcessFlowConfigurationException that names the
			// process flow.
			throw new ProcessFlowConfigurationException("Cannot export process flow " + definition.getName() + ": " + e);
		}
		// Returns the path actually written, which may carry a number suffix.
		return file.getPath();
	}

	@Override
	public ProcessFlowVersionDefinition importProcessFlow(String export) throws ProcessFlowConfigurationException {
		try {
			// Text that starts with "<" once trimmed is taken as the XML itself; anything else is
			// read as a file path. The untrimmed text is what gets unmarshalled.
			String xml = export.trim().startsWith("<") ? export : Files.readString(new File(export).toPath());
			return unmarshaller.unmarshal(xml);
		} catch (IOException | JAXBException e) {
			// A missing or unreadable file and malformed XML both end here as the same exception
			// type.
			throw new ProcessFlowConfigurationException("Cannot read the process flow export: " + e);
		}
	}

	@Override
	public synchronized ProcessFlowVersionDefinition checkOut(String processFlowId) throws ProcessFlowConfigurationException {
		// Checks that the process flow exists first; the version returned is the one loaded before
		// the checkout is recorded.
		ProcessFlowVersionDefinition current = getDefinition(processFlowId);
		String user = SecurityHelper.getInstance().getLoggedInUserName();
		// The checkout is recorded under the user's name, so a call with no signed-in user is
		// refused.
		if (user == null) {
			throw new ProcessFlowConfigurationException("Nobody is signed in to check out process flow " + processFlowId);
		}
		// A second checkout by the same user passes this check and is recorded again.
		checkNotTaken(processFlowId);
		processFlowPersistenceManager.checkOut(processFlowId, user);
		return current;
	}

	@Override
	public synchronized void checkIn(String processFlowId) throws ProcessFlowConfigurationException {
		getDefinition(processFlowId);
		checkNotTaken(processFlowId);
		// false asks for a normal check-in, not a forced one.
		processFlowPersistenceManager.checkIn(processFlowId, false);
	}

	@Override
	public Collection<ProcessFlowDescriptor> listAllDescriptors() {
		return processFlowPersistenceManager.list();
	}

	/**
	 * Nothing keeps a connected process flow published, so every one is unpublished.
	 */
	@Override
	public Collection<String> unpublishConnectedProcessFlows(String name) {
		// The descriptors returned are discarded, and the empty list reports that no process flow
		// failed to be unpublished.
		unpublishConnectedProcessFlowsReturnDescriptors(name);
		return new ArrayList<>();
	}

	@Override
	public synchronized List<ProcessFlowDescriptor> unpublishConnectedProcessFlowsReturnDescriptors(String name) {
		// Only published process flows are kept, so the result lists exactly those this call
		// unpublishes.
		List<ProcessFlowDescriptor> unpublished = listConnectedProcessFlows(name).stream().filter(ProcessFlowDescriptor::isExposed)
				.collect(Collectors.toList());
		// Each process flow is unpublished by its id while this method holds the instance lock.
		unpublished.forEach(flow -> processFlowPersistenceManager.unexpose(flow.getId()));
		return unpublished;
	}

	@Override
	public List<ProcessFlowDescriptor> listConnectedProcessFlows(String name) {
		return processFlowPersistenceManager.listConnectedDescriptors(name);
	}

	/**
	 * One activity for each published dataflow, named after it, with its inputs and outputs.
	 */
	@Override
	public Iterable<ActivityMetadata> getActivities() {
		List<ActivityMetadata> activities = new ArrayList<>();
		// Unpublished dataflows are skipped, so only published ones are offered as activities.
		for (DataflowDescriptor dataflow : dataflowConfigurationManager.listDataflows()) {
			if (dataflow.isExposed()) {
				// The dataflow's definition is loaded to read its interface, and its inputs and
				// outputs are listed by their ids.
				DataflowVersionDefinition definition = dataflowConfigurationManager.getDataflow(dataflow.getId());
				ActivityInterface activityInterface = new ActivityInterface();
				activityInterface.setInputs(definition.getInputs().stream().map(InterfaceDefinition::getId).collect(Collectors.toList()));
				activityInterface.setOutputs(definition.getOutputs().stream().map(InterfaceDefinition::getId).collect(Collectors.toList()));
				// Each activity takes the dataflow's id as its name and is typed Dataflow.
				activities.add(new ActivityMetadata(dataflow.getId(), EntityType.Dataflow.name(), activityInterface));
			}
		}
		return activities;
	}

	/**
	 * Each placeholder is filled with its own name in capitals, e.g. processFlowName with
	 * PROCESS_FLOW_NAME.
	 */
	@Override
	public Notification previewNotification(NotificationDefinition definition) {
		// A LinkedHashMap keeps this insertion order, which is the order in which the placeholders
		// get replaced.
		Map<String, String> values = new LinkedHashMap<>();
		values.put("processId", "PROCESS_ID");
		values.put("processFlowName", "PROCESS_FLOW_NAME");
		values.put("username", "USERNAME");
		values.put("status", "STATUS");
		values.put("startTime", "START_TIME");
		values.put("endTime", "END_TIME");
		// The notification manager does the substitution and handles the destination list.
		return notificationConfigurationManager.previewNotification(definition.getSubjectTemplate(), definition.getMessageTemplate(),
				definition.getDestinations(), values);
	}

	@Override
	public synchronized ValidationResults expose(String versionId) throws ProcessFlowConfigurationException {
		// This lookup takes a version id, not a process flow id.
		ProcessFlowVersionDefinition version = found(processFlowPersistenceManager.loadVersion(versionId), "No process flow version " + versionId);
		ValidationResults results = validateDefinition(version);
		// Only a valid version is published; failing results come back without anything being
		// published.
		if (results.isSuccess()) {
			processFlowPersistenceManager.exposeVersion(version);
		}
		return results;
	}

	@Override
	public synchronized void unexpose(String processFlowId) throws ProcessFlowConfigurationException {
		// The existence check makes unpublishing an unknown id raise an exception instead of doing
		// nothing.
		getDefinition(processFlowId);
		processFlowPersistenceManager.unexpose(processFlowId);
	}

	@Override
	public boolean isProcessFlowExposed(String processFlowId) {
		// A process flow counts as published when a published version of it can be loaded.
		return processFlowPersistenceManager.loadExposed(processFlowId) != null;
	}
}
