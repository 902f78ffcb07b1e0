package com.g1.dcg.managers.api;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * One key of a query's ordering: the field and its direction.
 */
@XmlType(name = "SortOrder")
public class SortOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private boolean ascending;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
}
