package com.pb.spectrum.api.persistence.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A select statement over one entity class. Its methods change the statement and return it.
 */
public class Select {

	private final Class<?> type;
	private Clause where;
	private final List<Object> parameters = new ArrayList<>();
	private String countAlias;

	Select(Class<?> type) {
		this.type = type;
	}

	public Select where(Clause clause) {
		this.where = clause;
		return this;
	}

	/**
	 * Gives the value of the next bind marker.
	 */
	public Select addParameter(Object value) {
		parameters.add(value);
		return this;
	}

	/**
	 * Makes the statement yield one row holding the number of matching entities, a Long under the
	 * alias.
	 */
	public Select count(String alias) {
		this.countAlias = alias;
		return this;
	}

	public Class<?> getType() {
		return type;
	}

	public Clause getWhere() {
		return where;
	}

	public List<Object> getParameters() {
		return parameters;
	}

	public String getCountAlias() {
		return countAlias;
	}
}
