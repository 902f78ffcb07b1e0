package com.pb.spectrum.api.persistence.graph.query;

import com.pb.spectrum.api.persistence.graph.Direction;

/**
 * A pattern of one node, or of a node, an edge of a type and the node at its other end. Each node is
 * named by an alias and, unless it is one bound before, by a label.
 */
public class Criteria {

	private final String alias;
	private final String label;
	private Direction direction;
	private String edgeType;
	private String targetAlias;
	private String targetLabel;

	private Criteria(String alias, String label) {
		this.alias = alias;
		this.label = label;
	}

	public static Criteria match(String alias, String label) {
		return new Criteria(alias, label);
	}

	/**
	 * The node bound to the alias before.
	 */
	public static Criteria match(String alias) {
		return new Criteria(alias, null);
	}

	/**
	 * Follows an edge of the type, in the direction; the edge itself is not named in this form, so its
	 * alias is ignored. {@link #vertex} names the node at its other end.
	 */
	public Criteria relatesTo(Direction direction, String edgeAlias, String edgeType) {
		this.direction = direction;
		this.edgeType = edgeType;
		return this;
	}

	public Criteria vertex(String alias, String label) {
		this.targetAlias = alias;
		this.targetLabel = label;
		return this;
	}

	public String getAlias() {
		return alias;
	}

	public String getLabel() {
		return label;
	}

	public Direction getDirection() {
		return direction;
	}

	public String getEdgeType() {
		return edgeType;
	}

	public String getTargetAlias() {
		return targetAlias;
	}

	public String getTargetLabel() {
		return targetLabel;
	}
}
