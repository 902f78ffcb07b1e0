package com.g1.dcg.managers.access;

import com.g1.dcg.managers.common.AclManagerServiceException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Interface definition specifying the WebService operations for the Account Access Control List portion of the Platform Security Manager.
 */
@WebService
public interface AclManagerService {

  /**
   * Creates a new Acl Control Entity.
   *
   * @param name
   * @param type
   * @throws AclManagerServiceException on error
   */
  @WebMethod
  public void createControlledEntity(@WebParam(name="name") String name, @WebParam(name="type") String type) throws AclManagerServiceException;

  /**
   * Returns true if the permission is set for the user on the entity.
   *
   * @param id of the entity to check
   * @param type of the entity to check
   * @param permission is the permission value to check
   * @throws AclManagerServiceException 
   */
  @WebMethod
  public boolean hasPermission(@WebParam(name="id") String id, @WebParam(name="type") String type, @WebParam(name="permission") int permission) throws AclManagerServiceException;
  
  /**
   * Returns true if the default or override permission is set for the entity type.
   *
   * @param type of the entity to check
   * @param permission is the permission value to check
   * @throws AclManagerServiceException 
   */
  @WebMethod
  public boolean hasDefaultOrOverridePermission(@WebParam(name="type") String type, @WebParam(name="permission") int permission) throws AclManagerServiceException;
}
