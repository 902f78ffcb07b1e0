/*
 * Manages dataflows by name on top of the persistence manager, which holds each dataflow's
 * versions, its check-out owner and its exposed version. Methods that write are synchronized, so
 * an existence or check-out test and the store that follows it run under this instance's lock.
 * Nested calls, such as an import that adds or updates, reenter the same lock. Exports wrap a
 * definition in ImportedDataflow; imports and templates read the root's schema_version attribute
 * to pick an unmarshaller. Validation walks stages, ports and embedded subflows, counting senders
 * and receivers per channel, and expose stores a version only after it validates.
 */
package com.pb.spectrum.platform.server.config.core.dataflow.impl;

import com.g1.cdq.util.XMLUtil;
import com.g1.dcg.server.security.SecurityHelper;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.InterfaceDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.PortDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDefinitionUnmarshallerFactory;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowStage;
import com.pb.spectrum.platform.server.config.core.dataflow.persistence.DataflowPersistenceManager;
import com.pb.spectrum.platform.server.config.core.stage.StageConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.w3c.dom.Element;

/**
 * Stores dataflows by name through the dataflow persistence, each save as a new version. Exports
 * are XML whose root carries the schema version; templates are the exports found in the templates
 * folder. A dataflow is checked out to the signed-in user, and while it is, only that user may
 * change, delete or check it in.
 */
public class DataflowConfigurationManagerImpl implements DataflowConfigurationManager {

	/**
	 * Collaborators are set through the setters below and must be set before any method that uses
	 * them runs.
	 */
	private DataflowPersistenceManager dataflowPersistenceManager;
	private StageConfigurationManager stageConfigurationManager;
	private DataflowDefinitionUnmarshallerFactory unmarshallerFactory;
	/**
	 * Folder whose .xml files are the templates; it is read afresh on every template call and
	 * nothing is cached.
	 */
	private File templatesDir;

	public void setDataflowPersistenceManager(DataflowPersistenceManager dataflowPersistenceManager) {
		this.dataflowPersistenceManager = dataflowPersistenceManager;
	}

	public void setStageConfigurationManager(StageConfigurationManager stageConfigurationManager) {
		this.stageConfigurationManager = stageConfigurationManager;
	}

	public void setUnmarshallerFactory(DataflowDefinitionUnmarshallerFactory unmarshallerFactory) {
		this.unmarshallerFactory = unmarshallerFactory;
	}

	public void setTemplatesDir(File templatesDir) {
		this.templatesDir = templatesDir;
	}

	/**
	 * Turns a null lookup into a DataflowConfigurationException carrying the message, so callers
	 * can load and check for absence in one expression.
	 */
	private static DataflowVersionDefinition found(DataflowVersionDefinition dataflow, String message) throws DataflowConfigurationException {
		if (dataflow == null) {
			throw new DataflowConfigurationException(message);
		}
		return dataflow;
	}

	/**
	 * Goes through getDataflow, so the returned version also has its published flag set; callers
	 * that need only the existence check drop the result.
	 */
	private DataflowVersionDefinition current(String dataflowName) throws DataflowConfigurationException {
		return found(getDataflow(dataflowName), "No dataflow named " + dataflowName);
	}

	/**
	 * Refuses when a user other than the signed-in one has the dataflow checked out.
	 */
	private void checkNotTaken(String dataflowName) throws DataflowConfigurationException {
		String owner = dataflowPersistenceManager.getCheckedOutUser(dataflowName);
		// Passes when nobody holds the dataflow or when the holder equals the signed-in user; with
		// nobody signed in, any holder causes a refusal, since owner.equals(null) is false.
		if (owner != null && !owner.equals(SecurityHelper.getInstance().getLoggedInUserName())) {
			throw new DataflowConfigurationException("Dataflow " + dataflowName + " is checked out by " + owner);
		}
	}

	/**
	 * Stamps the signed-in user and the current time as last modifier, then stores the definition
	 * as the dataflow's new current version.
	 */
	private void save(DataflowVersionDefinition dataflow) {
		dataflow.setLastModifiedBy(SecurityHelper.getInstance().getLoggedInUserName());
		dataflow.setLastModifiedDate(new Date());
		dataflowPersistenceManager.saveCurrent(dataflow);
	}

	@Override
	public String exportDataflowByVersionId(String versionId) throws DataflowConfigurationException {
		// A version id that loads nothing is refused before any export is tried.
		return exportDataflow(found(dataflowPersistenceManager.loadVersion(versionId), "No dataflow version " + versionId));
	}

	@Override
	public String exportDataflowByID(String dataflowId) throws DataflowConfigurationException {
		return exportDataflow(current(dataflowId));
	}

	@Override
	public String exportDataflow(DataflowVersionDefinition dataflow) throws DataflowConfigurationException {
		try {
			// ImportedDataflow sets schema_version to its SCHEMA_VERSION, which lets read pick the
			// matching unmarshaller later.
			return new ImportedDataflow(dataflow).toXml();
		} catch (JAXBException e) {
			throw new DataflowConfigurationException("Cannot export dataflow " + dataflow.getName(), e);
		}
	}

	/**
	 * The dataflow an export holds, read by the unmarshaller of the export's schema version.
	 */
	private DataflowVersionDefinition read(String dataflowXml) throws DataflowConfigurationException {
		try {
			Element root = XMLUtil.createDocument(dataflowXml).getDocumentElement();
			String schemaVersion = XMLUtil.getAttribute(root, "schema_version");
			// An unknown or missing schema version makes the factory throw
			// IllegalArgumentException; the catch below wraps it, like any parse or unmarshal
			// error, with its message.
			return ((ImportedDataflow) unmarshallerFactory.getUnmarshaller(schemaVersion).unmarshall(root)).getDataflow();
		} catch (Exception e) {
			throw new DataflowConfigurationException("Cannot read the dataflow export: " + e.getMessage(), e);
		}
	}

	@Override
	public synchronized DataflowVersionDefinition importDataflow(String dataflowXml, boolean updateIfExists) throws DataflowConfigurationException {
		DataflowVersionDefinition dataflow = read(dataflowXml);
		// Absent names are added, present ones are updated when allowed and refused otherwise;
		// addDataflow and updateDataflow reenter this instance's lock, so no other synchronized
		// call can create or remove the name between the check and the store.
		if (!dataflowExists(dataflow.getName())) {
			addDataflow(dataflow);
		} else if (updateIfExists) {
			updateDataflow(dataflow);
		} else {
			throw new DataflowConfigurationException("Dataflow " + dataflow.getName() + " already exists");
		}
		// Reloaded from the store rather than returning the parsed object, so the caller gets
		// creation fields, timestamps and the published flag as stored.
		return getDataflow(dataflow.getName());
	}

	@Override
	public boolean dataflowExists(String dataflowName) {
		return dataflowPersistenceManager.exists(dataflowName);
	}

	@Override
	public synchronized void addDataflow(DataflowVersionDefinition dataflow) throws DataflowConfigurationException {
		String name = dataflow.getName();
		if (name == null || name.isEmpty()) {
			throw new DataflowConfigurationException("A dataflow needs a name");
		}
		if (dataflowExists(name)) {
			throw new DataflowConfigurationException("Dataflow " + name + " already exists");
		}
		// The flow record is stored first, then its first version through save; created and
		// last-modified users match, but the two dates come from separate new Date() calls.
		dataflowPersistenceManager.save(new DataflowDefinition(name));
		dataflow.setCreatedBy(SecurityHelper.getInstance().getLoggedInUserName());
		dataflow.setCreatedDate(new Date());
		save(dataflow);
	}

	@Override
	public synchronized void updateDataflow(DataflowVersionDefinition dataflow) throws DataflowConfigurationException {
		// Loading the current version refuses an unknown name before the check-out test and
		// supplies the creation user and date, which each new version inherits.
		DataflowVersionDefinition current = current(dataflow.getName());
		checkNotTaken(dataflow.getName());
		dataflow.setCreatedBy(current.getCreatedBy());
		dataflow.setCreatedDate(current.getCreatedDate());
		save(dataflow);
	}

	@Override
	public synchronized void deleteDataflow(String dataflowName) throws DataflowConfigurationException {
		// Only the existence check is wanted; the result is dropped.
		current(dataflowName);
		checkNotTaken(dataflowName);
		dataflowPersistenceManager.remove(dataflowName);
	}

	@Override
	public DataflowVersionDefinition getDataflow(String dataflowName) {
		// Null when the store has no such dataflow; otherwise the published flag is recomputed on
		// every load from whether the store has an exposed version for the name.
		DataflowVersionDefinition current = dataflowPersistenceManager.loadCurrent(dataflowName);
		if (current != null) {
			current.setPublished(isDataFlowExposed(dataflowName));
		}
		return current;
	}

	@Override
	public DataflowVersionDefinition getTemplate(String templateName) throws DataflowConfigurationException {
		// Reads every template file on each call and returns the first name match in file-name
		// order; an unreadable file fails the call even when it is not the one asked for.
		for (DataflowVersionDefinition template : getAllTemplates()) {
			if (template.getName().equals(templateName)) {
				return template;
			}
		}
		throw new DataflowConfigurationException("No template named " + templateName);
	}

	/**
	 * The exported dataflows (.xml files) in the templates folder, in the order of their file names.
	 */
	@Override
	public Iterable<DataflowVersionDefinition> getAllTemplates() throws DataflowConfigurationException {
		List<DataflowVersionDefinition> templates = new ArrayList<>();
		// listFiles returns null when the folder is missing or not a directory, which yields an
		// empty list rather than an error.
		File[] files = templatesDir.listFiles((dir, name) -> name.endsWith(".xml"));
		if (files != null) {
			// File sorts by abstract path name, so the order is lexicographic, with case handling
			// set by the platform.
			Arrays.sort(files);
			for (File file : files) {
				try {
					// File read errors become a DataflowConfigurationException here; parse errors
					// already do so inside read.
					templates.add(read(Files.readString(file.toPath())));
				} catch (IOException e) {
					throw new DataflowConfigurationException("Cannot read template " + file, e);
				}
			}
		}
		return templates;
	}

	@Override
	public synchronized DataflowVersionDefinition checkOut(String dataflowName) throws DataflowConfigurationException {
		// Loaded first so an unknown name is refused before anything else; the version read here
		// is what the caller gets back.
		DataflowVersionDefinition current = current(dataflowName);
		String user = SecurityHelper.getInstance().getLoggedInUserName();
		// Nobody signed in means no owner to record, so the check-out is refused.
		if (user == null) {
			throw new DataflowConfigurationException("Nobody is signed in to check out dataflow " + dataflowName);
		}
		// The current holder may check out again; only another user's check-out blocks.
		checkNotTaken(dataflowName);
		dataflowPersistenceManager.checkOut(dataflowName, user);
		return current;
	}

	@Override
	public synchronized void checkIn(String dataflowName) throws DataflowConfigurationException {
		current(dataflowName);
		// The holder, or anyone when nobody holds it, reaches the release, which is not forced.
		checkNotTaken(dataflowName);
		dataflowPersistenceManager.checkIn(dataflowName, false);
	}

	/**
	 * Each stage must run a deployed stage or a stored dataflow, or embed a subflow that is valid in
	 * turn. Each port must be on a channel of the flow, and each channel must have one port sending to
	 * it and one receiving from it.
	 */
	@Override
	public ValidationResults validateDataflow(DataflowVersionDefinition dataflow) {
		ValidationResults results = new ValidationResults();
		// One message list collects the problems of the flow and of every subflow embedded in it.
		validate(dataflow, results.getMessages());
		return results;
	}

	private void validate(DataflowVersionDefinition dataflow, List<String> messages) {
		// Each channel of this flow starts at zero senders and zero receivers, kept in insertion
		// order so messages follow channel order; the maps belong to one flow, so a subflow's
		// ports are counted only against its own channels.
		Map<String, Integer> senders = new LinkedHashMap<>();
		Map<String, Integer> receivers = new LinkedHashMap<>();
		dataflow.getChannels().forEach(channel -> {
			senders.put(channel.getId(), 0);
			receivers.put(channel.getId(), 0);
		});
		for (DataflowStage stage : dataflow.getStages()) {
			String owner = "Stage " + stage.getId();
			// An embedded subflow is validated in its own right and its stage name is not looked
			// up; otherwise the name must be a deployed stage or a stored dataflow.
			if (stage.getChildDataflowDefinition() != null) {
				validate(stage.getChildDataflowDefinition(), messages);
			} else if (stageConfigurationManager.getStage(stage.getStageName()) == null && !dataflowExists(stage.getStageName())) {
				messages.add(owner + " runs " + stage.getStageName() + ", which is neither a deployed stage nor a dataflow");
			}
			// Input ports receive from a channel and output ports send to it, also on a stage that
			// embeds a subflow.
			stage.getInputPorts().forEach(port -> count(receivers, owner, port, messages));
			stage.getOutputPorts().forEach(port -> count(senders, owner, port, messages));
		}
		for (InterfaceDefinition input : dataflow.getInputs()) {
			count(senders, "Input " + input.getId(), input.getOutputPort(), messages);
		}
		for (InterfaceDefinition output : dataflow.getOutputs()) {
			count(receivers, "Output " + output.getId(), output.getInputPort(), messages);
		}
		// Both counts are checked per channel: a channel with two writers and no reader gets two
		// messages, one for 2 senders and one for 0 receivers.
		senders.forEach((channel, count) -> {
			if (count != 1) {
				messages.add("Channel " + channel + " has " + count + " ports sending to it, not one");
			}
			if (receivers.get(channel) != 1) {
				messages.add("Channel " + channel + " has " + receivers.get(channel) + " ports receiving from it, not one");
			}
		});
	}

	/**
	 * A null port is skipped; a port naming a channel the flow lacks is reported and counted
	 * nowhere, so it can't make up for any channel's count.
	 */
	private static void count(Map<String, Integer> ends, String owner, PortDefinition port, List<String> messages) {
		if (port == null) {
			return;
		}
		if (ends.containsKey(port.getChannel())) {
			ends.merge(port.getChannel(), 1, Integer::sum);
		} else {
			messages.add(owner + " has a port on channel " + port.getChannel() + ", which the dataflow does not have");
		}
	}

	@Override
	public ValidationResults validateDataflow(String dataflowName) throws DataflowConfigurationException {
		return validateDataflow(current(dataflowName));
	}

	@Override
	public List<DataflowDescriptor> listDataflows() {
		// Copied into a new ArrayList so the caller gets a list of its own.
		return new ArrayList<>(dataflowPersistenceManager.list());
	}

	@Override
	public synchronized ValidationResults expose(String versionId) throws DataflowConfigurationException {
		// The version is exposed only when validation succeeds; the results are returned either
		// way, so the caller can see why nothing was exposed.
		DataflowVersionDefinition version = found(dataflowPersistenceManager.loadVersion(versionId), "No dataflow version " + versionId);
		ValidationResults results = validateDataflow(version);
		if (results.isSuccess()) {
			dataflowPersistenceManager.exposeVersion(version);
		}
		return results;
	}

	@Override
	public boolean isDataFlowExposed(String dataflowName) {
		return dataflowPersistenceManager.loadExposed(dataflowName) != null;
	}

	@Override
	public synchronized void unexpose(String dataflowName) throws DataflowConfigurationException {
		// Only the existence check is wanted before the unexpose.
		current(dataflowName);
		dataflowPersistenceManager.unexpose(dataflowName);
	}

	@Override
	public Set<String> getConnectedDataflowsByStage(String stageName, boolean isDescriptor) {
		// isDescriptor is passed to the persistence unchanged.
		return dataflowPersistenceManager.listConnectedDataflowNamesByStage(stageName, isDescriptor);
	}

	@Override
	public boolean isConnectedToDataflow(String stageName) {
		// True when at least one dataflow running the stage has an exposed version; unexposed ones
		// don't count.
		return listConnectedDataflowsByStage(stageName).stream().anyMatch(DataflowDescriptor::isExposed);
	}

	@Override
	public Collection<DataflowDescriptor> listConnectedDataflowsByStage(String stageName) {
		return dataflowPersistenceManager.listConnectedDataflowsByStage(stageName);
	}

	@Override
	public synchronized Collection<DataflowDescriptor> unpublishConnectedDataflows(String stageName, boolean requiresCheckout) {
		// Collects the exposed dataflows that could not be unexposed.
		List<DataflowDescriptor> published = new ArrayList<>();
		for (DataflowDescriptor dataflow : listConnectedDataflowsByStage(stageName)) {
			// Dataflows with no exposed version need no action and are not reported.
			if (!dataflow.isExposed()) {
				continue;
			}
			// A failed check-out test or unexpose puts that dataflow in the result, and the loop
			// goes on to the next; with requiresCheckout false, no holder is checked.
			try {
				if (requiresCheckout) {
					checkNotTaken(dataflow.getId());
				}
				dataflowPersistenceManager.unexpose(dataflow.getId());
			} catch (DataflowConfigurationException e) {
				published.add(dataflow);
			}
		}
		return published;
	}
}
