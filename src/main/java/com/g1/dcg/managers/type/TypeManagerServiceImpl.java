/*
 * Exposes the type configuration as a web service. listTypes reads every type configuration from
 * the injected TypeConfigurationManager and turns each one into a TypeDescriptor tree. canConvert
 * passes the question straight to the ConversionConfigurationManager. Both managers are supplied
 * through setters, so each must be set before the method that uses it is called. Any exception
 * from either manager is wrapped in a TypeManagerServiceException.
 */
package com.g1.dcg.managers.type;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.TypeManagerServiceException;
import com.pb.spectrum.platform.server.config.api.type.TypeConfiguration;
import com.pb.spectrum.platform.server.config.core.convert.ConversionConfigurationManager;
import com.pb.spectrum.platform.server.config.core.type.TypeConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(serviceName = "TypeManagerService", portName = "TypeManagerServicePortType", endpointInterface = "com.g1.dcg.managers.type.TypeManagerService")
public class TypeManagerServiceImpl implements TypeManagerService {

	private TypeConfigurationManager typeConfigManager;

	private ConversionConfigurationManager conversionConfigurationManager;

	public void setTypeConfigurationManager(TypeConfigurationManager configManager) {
		typeConfigManager = configManager;
	}

	public void setConversionConfigurationManager(ConversionConfigurationManager conversionConfigurationManager) {
		this.conversionConfigurationManager = conversionConfigurationManager;
	}

	/**
	 * @see TypeManagerService#listTypes()
	 * 
	 */
	public List<TypeDescriptor> listTypes() throws TypeManagerServiceException {
		try {
			Collection<TypeConfiguration> typeDefinitions = typeConfigManager.getTypeConfigurations();
			List<TypeDescriptor> descriptors = new ArrayList<TypeDescriptor>();
			// Builds one descriptor per top-level configuration; the children come from the
			// recursion in createDescriptor, so the returned list mirrors only the top level.
			for (TypeConfiguration definition : typeDefinitions) {
				TypeDescriptor descriptor = createDescriptor(definition);
				descriptors.add(descriptor);
			}
			return descriptors;
		}
		catch (Exception e) {
			// A failure anywhere, including deep inside the recursion, reaches the caller only as
			// this wrapped exception.
			throw new TypeManagerServiceException(e);
		}

	}

	public boolean canConvert(String fromType, String toType) throws TypeManagerServiceException {
		try {
			return conversionConfigurationManager.canConvert(fromType, toType);
		}
		catch (Exception e) {
			throw new TypeManagerServiceException(e);
		}

	}

	/**
	 * Builds a descriptor for the given type configuration, recursing into its
	 * child types.
	 */
	private TypeDescriptor createDescriptor(TypeConfiguration definition) {
		TypeDescriptor descriptor = new TypeDescriptor();
		descriptor.setName(definition.getName());
		// The child list is created even when there are no children, so a leaf type gets an empty
		// list rather than null.
		List<TypeDescriptor> childDescriptors = new ArrayList<TypeDescriptor>();
		for (TypeConfiguration childDefinition : definition.getChildTypeConfigurations()) {
			// The recursion goes as deep as the configuration tree is nested.
			TypeDescriptor childDescriptor = createDescriptor(childDefinition);
			childDescriptors.add(childDescriptor);
		}
		descriptor.setChildDescriptors(childDescriptors);
		return descriptor;

	}
}
