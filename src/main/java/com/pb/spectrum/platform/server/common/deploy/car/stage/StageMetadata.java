package com.pb.spectrum.platform.server.common.deploy.car.stage;

import com.g1.dcg.stage.metadata.StageInterface;
import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.io.Serializable;
import java.util.Objects;

/**
 * A deployed stage: its name, whether it is exposed as a service, its interface and the class of
 * its settings (null when it has none). Two metadata with the same name are equal.
 */
@NodeEntity(name = "StageMetadata")
public class StageMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String name;

	@Property
	private boolean service;

	@Property
	private StageInterface stageInterface;

	@Property
	private String settingsClassname;

	public StageMetadata(String name, boolean service, StageInterface stageInterface, String settingsClassname) {
		this.name = name;
		this.service = service;
		this.stageInterface = stageInterface;
		this.settingsClassname = settingsClassname;
	}

	public String getName() {
		return name;
	}

	public boolean isService() {
		return service;
	}

	public StageInterface getStageInterface() {
		return stageInterface;
	}

	public String getSettingsClassname() {
		return settingsClassname;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StageMetadata && Objects.equals(name, ((StageMetadata) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}
}
