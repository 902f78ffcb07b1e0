/*
 * Holds a type name together with a list of nested descriptors, so that one descriptor can
 * represent a whole tree of types.
 */
package com.g1.dcg.managers.type;

import java.util.List;

public class TypeDescriptor {

	private String name;

	private List<TypeDescriptor> childDescriptors;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TypeDescriptor> getChildDescriptors() {
		return childDescriptors;
	}

	public void setChildDescriptors(List<TypeDescriptor> childDescriptors) {
		this.childDescriptors = childDescriptors;
	}
}
