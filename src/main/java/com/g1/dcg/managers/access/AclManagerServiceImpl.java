/*
 * Exposes ACL operations as a SOAP web service by handing each call to an injected
 * AclConfigurationManager and rethrowing any exception from it as AclManagerServiceException.
 * setAclConfigurationManager must be called before any operation, since every method uses the
 * manager. A permission check whose id equals its type is treated as a check on the type itself
 * rather than on one entity.
 */
package com.g1.dcg.managers.access;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.AclManagerServiceException;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@Manager
@WebService(
    serviceName = "AclManagerService", 
    portName = "AclManagerServicePortType",
    endpointInterface = "com.g1.dcg.managers.access.AclManagerService"
)
public class AclManagerServiceImpl implements AclManagerService
{
  private AclConfigurationManager aclConfigManager;
  /**
   * Sets the Acl configuration manager.
   *
   * @param configMgr
   */
 public void setAclConfigurationManager(AclConfigurationManager configMgr) {
   this.aclConfigManager = configMgr;
 }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @WebMethod
  public void createControlledEntity(
      @WebParam(name="name") String name, 
      @WebParam(name="type") String type) throws AclManagerServiceException
  {
    try
    {
      // The configuration manager takes the type first and the name second, the reverse of this
      // method's parameter order.
      aclConfigManager.createAce(type, name);
    }
    catch(Exception e)
    {
      throw new AclManagerServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @WebMethod
  public boolean hasPermission(
      @WebParam(name="id") String id, 
      @WebParam(name="type") String type, 
      @WebParam(name="permission") int permission
  ) throws AclManagerServiceException {
    
    try {
      // An id equal to its type, such as id "job" with type "job", asks about the type itself, so
      // the default or override check is used; a null id skips this branch and goes to the
      // per-entity lookup.
      if (id != null && id.equals(type)) {
        return hasDefaultOrOverridePermission(type, permission);
      }
      return aclConfigManager.hasPermission(id, type, permission);
    } catch (Exception e) {
      throw new AclManagerServiceException(e);
    }
  }

  
  /**
   * {@inheritDoc}
   */
  @Override
  @WebMethod
  public boolean hasDefaultOrOverridePermission(
      @WebParam(name="type") String type, 
      @WebParam(name="permission") int permission
  ) throws AclManagerServiceException {
    
    try {
      return aclConfigManager.hasDefaultOrOverridePermission(type, permission);
    } catch (Exception e) {
      throw new AclManagerServiceException(e);
    }
  }

}
