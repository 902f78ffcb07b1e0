package com.pb.spectrum.platform.server.config.api.flow;

import com.pb.spectrum.api.persistence.Id;

/**
 * A flow as the store keeps it: the {@code platform_Flow} node (id, name, entityType) that its
 * versions hang off. A flow's id is its name. Subclasses carry the node label.
 */
public abstract class FlowDefinition {

	@Id
	private String id;
	private String name;
	private EntityType entityType;

	protected FlowDefinition() {
	}

	protected FlowDefinition(String name, EntityType entityType) {
		this(name, name, entityType);
	}

	protected FlowDefinition(String id, String name, EntityType entityType) {
		this.id = id;
		this.name = name;
		this.entityType = entityType;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
