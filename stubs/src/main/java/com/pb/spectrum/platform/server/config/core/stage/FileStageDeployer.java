package com.pb.spectrum.platform.server.config.core.stage;

import com.g1.dcg.stage.metadata.Option;
import com.g1.dcg.stage.metadata.StageInterface;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.common.eventing.ProductEventRuntimePublisher;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for component deployment: at start it deploys each stage file of a folder, in name
 * order. A stage file is a properties file named after the stage (NAME.properties) with
 * "service" (true for a service), "settings" (its settings class, if any) and, for each option,
 * "option.OPTION" (the default value) and, when only some values are valid, "option.OPTION.values"
 * (comma-separated). Deploying registers the stage and announces it; undeploying takes it off.
 */
public class FileStageDeployer {

	private static final String SUFFIX = ".properties";
	private static final String OPTION = "option.";
	private static final String VALUES = ".values";

	private StageConfigurationManagerImpl stageConfigurationManager;
	private ProductEventRuntimePublisher eventDispatcher;
	private File stagesDir;

	public void setStageConfigurationManager(StageConfigurationManagerImpl stageConfigurationManager) {
		this.stageConfigurationManager = stageConfigurationManager;
	}

	public void setEventDispatcher(ProductEventRuntimePublisher eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
	}

	public void setStagesDir(File stagesDir) {
		this.stagesDir = stagesDir;
	}

	public void start() throws IOException {
		File[] files = stagesDir.listFiles((dir, name) -> name.endsWith(SUFFIX));
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				deploy(file);
			}
		}
	}

	/**
	 * Registers the stage of the file, in place of one of the same name (an update), and
	 * announces it.
	 */
	public void deploy(File file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			properties.load(reader);
		}
		List<Option> options = new ArrayList<>();
		for (String key : new TreeSet<>(properties.stringPropertyNames())) {
			if (key.startsWith(OPTION) && !key.endsWith(VALUES)) {
				String values = properties.getProperty(key + VALUES, "").trim();
				options.add(new Option(key.substring(OPTION.length()), properties.getProperty(key),
						values.isEmpty() ? List.of() : Arrays.asList(values.split("\\s*,\\s*"))));
			}
		}
		String name = file.getName().substring(0, file.getName().length() - SUFFIX.length());
		StageMetadata stage = new StageMetadata(name, Boolean.parseBoolean(properties.getProperty("service")),
				new StageInterface(options), properties.getProperty("settings"));
		boolean updated = stageConfigurationManager.register(stage);
		eventDispatcher.publish(new StageDescriptorRegisteredEvent(stage, updated));
	}

	/**
	 * Takes the stage off for good and announces it; does nothing when no stage has that name.
	 */
	public void undeploy(String name) {
		StageMetadata stage = stageConfigurationManager.unregister(name);
		if (stage != null) {
			eventDispatcher.publish(new StageDescriptorUnregisteredEvent(stage, true));
		}
	}
}
