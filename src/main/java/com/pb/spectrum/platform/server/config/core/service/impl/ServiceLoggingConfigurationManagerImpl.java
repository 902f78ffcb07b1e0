/*
 * Stores a persisted flag that turns service logging on or off and forwards requests to clear
 * logged transactions to the injected provider. start registers the ACL type that every permission
 * check here names. Writing the flag or clearing needs WRITE default permission on that type, and
 * reading the flag needs READ.
 */
package com.pb.spectrum.platform.server.config.core.service.impl;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.service.ServiceLoggingConfigurationManager;
import com.pb.spectrum.platform.server.transaction.api.service.ServiceLoggingTransactionProvider;

import java.util.Date;

import org.springframework.security.access.prepost.PreAuthorize;

@PersistentManager(persistName = "serviceLoggingConfiguration")
public class ServiceLoggingConfigurationManagerImpl implements ServiceLoggingConfigurationManager
{
   private ServiceLoggingTransactionProvider serviceLoggingTransactionProvider;
   private AclConfigurationManager aclConfigurationManager;

   @PersistentAttribute
   private boolean enabled;
   
   public void setAclConfigurationManager(AclConfigurationManager aclConfigurationManager) {
      this.aclConfigurationManager = aclConfigurationManager;
   }
   
   @SystemMethod
   public void start() {
      // Registers the type named in the @PreAuthorize expressions below.
      this.aclConfigurationManager.registerType("Platform.System Service Logging Configuration", 11, true);
   }
   
   public void setServiceLoggingTransactionProvider(ServiceLoggingTransactionProvider serviceLoggingTransactionProvider) {
      this.serviceLoggingTransactionProvider = serviceLoggingTransactionProvider;
  }

  @Override
  @PreAuthorize("hasDefaultPermission('Platform.System Service Logging Configuration', 'WRITE')")
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  @Override
  @SystemMethod
  @PreAuthorize("hasDefaultPermission('Platform.System Service Logging Configuration', 'READ')")
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  @PreAuthorize("hasDefaultPermission('Platform.System Service Logging Configuration', 'WRITE')")
  public void clear(Date date) {
    // Clearing is handed to the provider with the given date as its only argument; nothing else is
    // done here.
    serviceLoggingTransactionProvider.clear(date);
  }

}
