/*
 * Builds the type list once in the constructor from the keys of
 * ConversionConfigurationManagerImpl.TYPES, then hands out copies of that list.
 */
package com.pb.spectrum.platform.server.config.core.type.impl;

import com.pb.spectrum.platform.server.config.api.type.TypeConfiguration;
import com.pb.spectrum.platform.server.config.core.convert.impl.ConversionConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.type.TypeConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The types that values convert between, then "list", whose children are the types its elements
 * may have.
 */
public class TypeConfigurationManagerImpl implements TypeConfigurationManager {

	/**
	 * Name of the final top-level entry, the one whose children are the element types.
	 */
	public static final String LIST = "list";

	private final List<TypeConfiguration> types = new ArrayList<>();

	public TypeConfigurationManagerImpl() {
		List<TypeConfiguration> elements = new ArrayList<>();
		// The key order of TYPES sets the order here. Each type gets two separate
		// TypeConfiguration objects, one top-level and one as a child of "list", and neither has
		// children.
		for (String name : ConversionConfigurationManagerImpl.TYPES.keySet()) {
			types.add(new TypeConfiguration(name, List.of()));
			elements.add(new TypeConfiguration(name, List.of()));
		}
		// Added after the loop, so "list" always comes last. For example, types a and b give a, b,
		// then list with children a and b.
		types.add(new TypeConfiguration(LIST, elements));
	}

	@Override
	public Collection<TypeConfiguration> getTypeConfigurations() {
		// Copies the outer list on each call, though the TypeConfiguration objects are shared.
		return new ArrayList<>(types);
	}
}
