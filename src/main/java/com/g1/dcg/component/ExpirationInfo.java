/*
 * Holds a name and an expiration date in final fields, set once by the constructor. Two instances
 * are equal when both fields are equal, and a null matches only a null. The hash is built from the
 * same two fields, so it agrees with equals and the class can serve as a map key or set member.
 */
package com.g1.dcg.component;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * When a component, such as the data a product resource uses, expires.
 */
public class ExpirationInfo implements Serializable {

	private final String name;
	private final Date expirationDate;

	public ExpirationInfo(String name, Date expirationDate) {
		this.name = name;
		this.expirationDate = expirationDate;
	}

	public String getName() {
		return name;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Objects.equals covers null fields, so two instances that both have a null date and the same
	 * name are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ExpirationInfo && Objects.equals(name, ((ExpirationInfo) o).name)
				&& Objects.equals(expirationDate, ((ExpirationInfo) o).expirationDate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, expirationDate);
	}
}
