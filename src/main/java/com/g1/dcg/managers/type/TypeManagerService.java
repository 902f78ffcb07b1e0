package com.g1.dcg.managers.type;

import com.g1.dcg.managers.common.TypeManagerServiceException;

import java.util.List;

import javax.jws.WebService;

/**
 * Describes available assignable data types and their hierarchical relationship
 * 
 */
@WebService
public interface TypeManagerService {


	/**
	 * Returns a list of all assignable data types descriptors logically related
	 * in a hierarchical manner
	 */
	public List<TypeDescriptor> listTypes() throws TypeManagerServiceException;

	/**
	 * Checks if it's possible to convert from a type (fromType) to another type
	 * (toType)
	 * 
	 * @param fromType
	 *            The source type.
	 * @param toType
	 *            The target type.
	 * @return TRUE if the conversion can be done and FALSE otherwise.
	 */
	public boolean canConvert(String fromType, String toType) throws TypeManagerServiceException;

}
