/*
 * A serializable JAXB type that names a dataflow input or output by id alone. The no-argument
 * constructor and the setter let JAXB create and fill it, and equality and hashing use only the
 * id.
 */
package com.g1.dcg.managers.dataflow;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlType;

/**
 * An input or output of a dataflow, by its id.
 */
@XmlType(name = "DataflowInterfaceDefinition")
public class DataflowInterfaceDefinitionWS implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public DataflowInterfaceDefinitionWS() {
	}

	public DataflowInterfaceDefinitionWS(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		// The exact class is compared, not instanceof, so a subclass instance with the same id is
		// never equal to this one. Two null ids are equal.
		return o != null && getClass() == o.getClass() && Objects.equals(id, ((DataflowInterfaceDefinitionWS) o).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
