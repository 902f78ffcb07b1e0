/*
 * The abstract JAXB base for the location of a process-flow activity's input or output, holding an
 * id and a name. @XmlSeeAlso makes the listed subclasses known to JAXB, so an element of this type
 * reads back as its concrete class. Equality requires the exact same class and an equal id and
 * name.
 */
package com.g1.dcg.managers.processflow;

import java.util.Objects;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Where an input or output of a process-flow activity is, by id and name.
 */
@XmlType(name = "ActivityInterfaceLocation")
@XmlSeeAlso({ JdbcDataSourceLocationWS.class, StreamDataSourceLocationWS.class, TempStreamDataSourceLocationWS.class })
public abstract class ActivityInterfaceLocationWS implements ActivityLocationWS {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Frees what the location holds; here, nothing.
	 */
	public void cleanup() {
	}

	@Override
	public boolean equals(Object o) {
		// Comparing getClass keeps instances of two different subclasses unequal even when their
		// id and name match. Null fields count as equal to each other.
		return o != null && getClass() == o.getClass() && Objects.equals(id, ((ActivityInterfaceLocationWS) o).id)
				&& Objects.equals(name, ((ActivityInterfaceLocationWS) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}
}
