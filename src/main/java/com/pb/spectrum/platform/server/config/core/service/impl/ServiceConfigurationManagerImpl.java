/*
 * Keeps the persisted set of service configurations in step with stage descriptor events, and
 * stores per-service dataflow pool sizes that it exposes as attributes through AttributeSource. On
 * start it registers the entity and the ACL type, subscribes to stage registration and
 * unregistration events, and sends each listed service's stored pool size to the runtime
 * publisher. A registration event leads to addService or addOrUpdateService. A new service gets
 * its entity, logging configuration and ACE; in every case the metadata persisters run and the
 * runtime is notified. An unregistration event with deletion removes the pool entry, the entity
 * and the logging configuration. In dataflowPoolSizes a null value means "use
 * defaultDataflowPoolSize". Several steps allow for another instance having already persisted or
 * removed the same service.
 */
package com.pb.spectrum.platform.server.config.core.service.impl;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;
import com.g1.dcg.stage.metadata.Option;
import com.g1.dcg.stage.metadata.StageInterface;
import com.pb.spectrum.api.metadata.MetadataPersister;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.PersistenceException;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.common.eventing.EventListener;
import com.pb.spectrum.platform.server.common.eventing.ProductEventRuntimePublisher;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.logging.LoggingConfigurationException;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfiguration;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfigurationConverter;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfigurationException;
import com.pb.spectrum.platform.server.config.api.service.ServiceNotFoundConfigurationException;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.logging.LoggingConfigurationManager;
import com.pb.spectrum.platform.server.config.core.metadata.PlatformMetadataConfigurationManager;
import com.pb.spectrum.platform.server.config.core.service.PoolExhaustedAction;
import com.pb.spectrum.platform.server.config.core.service.ServiceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.service.validation.ServiceValidationRule;
import com.pb.spectrum.platform.server.config.core.stage.StageDescriptorEvent;
import com.pb.spectrum.platform.server.config.core.stage.StageDescriptorRegisteredEvent;
import com.pb.spectrum.platform.server.config.core.stage.StageDescriptorUnregisteredEvent;
import com.pb.spectrum.platform.server.config.core.util.jmx.AttributeInfo;
import com.pb.spectrum.platform.server.config.core.util.jmx.AttributeSource;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceRuntimeException;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceRuntimePublisher;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceValidationResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.prepost.PostFilter;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@PersistentManager(persistName = "ServiceConfigurationManager")
public class ServiceConfigurationManagerImpl implements EventListener<StageDescriptorEvent>,
                                                        ServiceConfigurationManager,
                                                        AttributeSource
{
   private static final Logger logger = LoggerFactory.getLogger(ServiceConfigurationManager.class);

   /**
    * Returned by getName as this attribute source's name.
    */
   public static final String NAME = "ServiceConfigurationManager";

   private static final String DOMAIN = "com.pb.spectrum.platform.configuration";
   private static final String DESCRIPTION = "ServiceConfigurationManager Pool Settings";

   /**
    * The two reserved attribute keys; setAttribute and getAttribute treat any other key as a
    * service name in dataflowPoolSizes.
    */
   private static final String DEFAULT_DATAFLOW_POOL_SIZE = "defaultDataflowPoolSize";
   private static final String DATAFLOW_POOL_EXHAUSTED_ACTION = "dataflowPoolExhaustedAction";

   private EntityManager entityManager;
   private AclConfigurationManager aclConfigurationManager;
   private PlatformMetadataConfigurationManager platformMetadataConfigurationManager;
   private ServiceRuntimePublisher serviceRuntimePublisher;
   private LoggingConfigurationManager loggingConfigurationManager;
   private ProductEventRuntimePublisher eventDispatcher;
   private List<ServiceValidationRule> validationRules;

   @PersistentAttribute
   private int defaultDataflowPoolSize = 8;

   @PersistentAttribute
   private int dataflowPoolExhaustedAction = PoolExhaustedAction.Block.getValue();

   @PersistentAttribute
   private Map<String, Integer> dataflowPoolSizes = new HashMap<>();


   public void setEntityManager(EntityManager entityManager) {
      this.entityManager = entityManager;
   }

   public void setAclConfigurationManager(AclConfigurationManager aclConfigurationManager) {
      this.aclConfigurationManager = aclConfigurationManager;
   }

   public void setPlatformMetadataConfigurationManager(
      PlatformMetadataConfigurationManager platformMetadataConfigurationManager)
   {
      this.platformMetadataConfigurationManager = platformMetadataConfigurationManager;
   }

   public void setServiceRuntimePublisher(ServiceRuntimePublisher serviceRuntimePublisher) {
      this.serviceRuntimePublisher = serviceRuntimePublisher;
   }

   public void setLoggingConfigurationManager(LoggingConfigurationManager loggingConfigurationManager) {
      this.loggingConfigurationManager = loggingConfigurationManager;
   }

   public void setEventDispatcher(ProductEventRuntimePublisher eventDispatcher) {
      this.eventDispatcher = eventDispatcher;
   }

   public void setValidationRules(List<ServiceValidationRule> validationRules) {
      this.validationRules = validationRules;
   }

   @SystemMethod
   public void start() {
      // Registers the ServiceConfiguration entity before any query or persist in this class runs,
      // and registers the "Platform.Service" type that the permission checks below name.
      this.entityManager.registerEntity(ServiceConfiguration.class);
      this.aclConfigurationManager.registerType("Platform.Service",
                                                35,
                                                true);

      // Only these two event types reach handleEvent; stop unregisters the same pair.
      this.eventDispatcher.registerListener(this, StageDescriptorRegisteredEvent.class);
      this.eventDispatcher.registerListener(this, StageDescriptorUnregisteredEvent.class);

      // A service with no stored entry gets null here, so performSetPoolSize stores a null entry
      // and publishes the default: with no entry for "A" and a default of 8, the map gains A->null
      // and the runtime receives A->8.
      listServices().forEach(service -> {
         Integer poolSize = this.dataflowPoolSizes.get(service.getName());
         performSetPoolSize(service.getName(),
                            poolSize);
      });
   }

   public void stop() {
      this.eventDispatcher.unregisterListener(this, StageDescriptorRegisteredEvent.class);
      this.eventDispatcher.unregisterListener(this, StageDescriptorUnregisteredEvent.class);
   }

   @Override
   public int getDefaultDataflowPoolSize() {
      return this.defaultDataflowPoolSize;
   }

   @Override
   public void setDefaultDataflowPoolSize(int defaultDataflowPoolSize) {
      // The field is set first, so any later null entry resolves to the new value.
      this.defaultDataflowPoolSize = defaultDataflowPoolSize;

      // Works on a copy so the stored null entries stay null and keep following the default.
      // putIfAbsent also replaces a null value: {A->null, B->4} with a new default of 10 publishes
      // {A->10, B->4}, while the stored map keeps A->null.
      Map<String, Integer> poolSizes = new HashMap<>(this.dataflowPoolSizes);
      poolSizes.keySet().forEach(key -> {
         poolSizes.putIfAbsent(key,
                               defaultDataflowPoolSize);
      });
      this.serviceRuntimePublisher.updatePoolSizes(poolSizes);
   }

   @Override
   @PreAuthorize("hasPermission(#serviceName, 'Platform.Service', 'READ')")
   public ServiceConfiguration getService(String serviceName) {
      // The READ check on the name runs before this. A null result means no entity has that name,
      // as the other callers of performGet assume.
      logger.trace("Getting service {}",
                   serviceName);

      return performGet(serviceName);
   }

   @Override
   @PostFilter("hasPermission(filterObject.name, 'Platform.Service', 'READ')")
   public Collection<ServiceConfiguration> listServices() {
      // Selects every ServiceConfiguration entity; the @PostFilter then drops each one whose name
      // the caller cannot READ.
      Select select = this.entityManager.createStatementBuilder().select(ServiceConfiguration.class);
      Query<ServiceConfiguration> query = this.entityManager.createQuery(select);
      return query.execute().asList();
   }

   @Override
   public List<ServiceValidationResults> validate(DataflowVersionDefinition dataflowVersionDefinition,
                                                  boolean skipValidationIfNotEnabled) throws ServiceRuntimeException
   {
      // The rules come only from setter injection, so validation cannot run before they are set.
      if ( validationRules == null ) {
         throw new IllegalArgumentException("validationRules cannot be null");
      }

      List<ServiceValidationResults> serviceValidationResultsList = new ArrayList<>();
      // Rules run in list order, and a rule that returns null adds nothing, so the result is empty
      // when no rule reports.
      validationRules.forEach(rule -> {
         ServiceValidationResults results = rule.validate(dataflowVersionDefinition,
                                                          skipValidationIfNotEnabled);
         if ( results != null ) {
            serviceValidationResultsList.add(results);
         }
      });

      return serviceValidationResultsList;
   }

   /**
    * @param service the service
    * @param options the options
    *
    * @throws ServiceConfigurationException if the service configuration could not be added
    */
   @Override
   @Transactional
   public void addService(ServiceConfiguration service, List<Option> options) throws ServiceConfigurationException {
      try {
         // The entity is created only when none has this name. The persister links and the runtime
         // update run in either case, so a repeated registration still refreshes them.
         ServiceConfiguration currentService = performGet(service.getName());
         if ( currentService == null ) {
            addService(service);
         }

         addPersisterLinks(service);
         this.serviceRuntimePublisher.updateService(service.getName());
      } catch ( Exception e ) {
         logger.info("{}", e.getMessage());
         throw new ServiceConfigurationException(e);
      }
   }

   /**
    * @param service the service
    * @param options the options
    */
   @Override
   @Transactional
   public void addOrUpdateService(ServiceConfiguration service, List<Option> options) throws ServiceConfigurationException {
      try {
         ServiceConfiguration currentService = performGet(service.getName());
         // When the stored service equals the new one, the update is skipped, but the links are
         // rewritten and the runtime is notified anyway.
         if ( currentService != null ) {
            if ( !currentService.equals(service) ) {
               // The old links are removed before the merge changes currentService, so each
               // persister receives the configuration as it stood before.
               removePersisterLinks(currentService);
               updateService(service,
                             currentService);
            }
         } else {
            addService(service);
         }

         addPersisterLinks(service);
         this.serviceRuntimePublisher.updateService(service.getName());
      } catch ( Exception e ) {
         logger.info("{}", e.getMessage());
         throw new ServiceConfigurationException(e);
      }
   }

   @SystemMethod
   private void addPersisterLinks(ServiceConfiguration updatedService) {
      // Each persister returned for ServiceConfiguration is given the full configuration; a null
      // collection means nothing runs.
      Collection<MetadataPersister<ServiceConfiguration>> persisters = this.platformMetadataConfigurationManager
         .getMetadataPersisters(ServiceConfiguration.class, "*");
      if ( persisters != null ) {
         for (MetadataPersister<ServiceConfiguration> persister : persisters) {
            persister.persist(updatedService);
         }
      }
   }

   @SystemMethod
   private void removePersisterLinks(ServiceConfiguration currentService) {
      // Counterpart of addPersisterLinks: each persister removes the given configuration, and a
      // null collection is skipped.
      Collection<MetadataPersister<ServiceConfiguration>> persisters = this.platformMetadataConfigurationManager
         .getMetadataPersisters(ServiceConfiguration.class, "*");
      if ( persisters != null ) {
         for (MetadataPersister<ServiceConfiguration> persister : persisters) {
            persister.remove(currentService);
         }
      }
   }

   /**
    * Steps run in order: persist the entity with a default pool entry, add the logging
    * configuration, then create the ACE. After a failure to persist the service still counts as
    * added if its entity can be found, for example when another instance persisted it. Any other
    * failure, or a missing entity, is thrown.
    */
   private void addService(ServiceConfiguration service) throws ServiceConfigurationException {
      ServiceConfiguration addedService;
      boolean persisted = false;
      try {
         performAdd(service);
         persisted = true;

         this.loggingConfigurationManager.addLoggingConfiguration(service.getName(),
                                                                  "com.g1.dcg.component." + service.getName());

         this.aclConfigurationManager.createAce("Platform.Service",
                                                service.getName());
         addedService = service;
      } catch ( Exception e ) {
         logger.error(e.getMessage(),
                      e);
         // When persisted is true, the failure came from the logging or ACL step after the entity
         // was stored, so there is no lookup and the error is thrown.
         addedService = persisted ? null : performGet(service.getName());
         if ( addedService == null ) {
            throw new ServiceConfigurationException(e);
         }
      }

      logger.debug("Adding service {}",
                   addedService);
   }

   @Override
   @PreAuthorize("hasPermission(#name, 'Platform.Service', 'WRITE')")
   public void setPoolSize(String name,
                           Integer value)
      throws ServiceNotFoundConfigurationException
   {
      // The lookup only confirms that the service exists; a missing name throws before any pool
      // entry is stored.
      ServiceConfiguration serviceConfiguration =
         this.getService(name);
      if ( serviceConfiguration == null ) {
         throw new ServiceNotFoundConfigurationException("Unable to find service: " + name);
      }

      // A null value stores a null entry, so the service follows the default size from then on.
      performSetPoolSize(name,
                         value);
   }

   @Override
   @PreAuthorize("hasPermission(#name, 'Platform.Service', 'READ')")
   public Integer getPoolSize(String name) {
      // Returns null for a name with no pool entry, and the default size for a name whose entry is
      // null.
      return (Integer)getAttribute(name);
   }

   private void removePoolSize(String name) {
      // Only drops the map entry; the runtime publisher is not told.
      removeAttribute(name);
   }

   private void performSetPoolSize(String name,
                                   Integer value)
   {
      // The raw value is stored, null included, and setAttribute already publishes the effective
      // size through updatePoolSize.
      setAttribute(name,
                   value);
      // Publishes again through updatePoolSizes with the effective size: a null value with a
      // default of 8 sends name->8.
      this.serviceRuntimePublisher.updatePoolSizes(Collections.singletonMap(
         name,
         value != null ? value : this.defaultDataflowPoolSize
      ));
   }

   @PreAuthorize("hasPermission(#currentService.name, 'Platform.Service', 'WRITE')")
   private void updateService(ServiceConfiguration newService,
                              ServiceConfiguration currentService)
      throws ServiceNotFoundConfigurationException
   {
      logger.debug("Updating service {}",
                   currentService);

      // Merge the attributes from the new configuration into the current configuration override any duplicates.
      currentService.overwriteAttributes(newService);

      // First try the update with the service that was passed in.
      try {
         performUpdate(currentService);
      } catch ( Exception e ) {
         //If the update fails, pull the latest version of the service from the DB and overwrite it with the
         //attributes of the current service, then write it back if it differs.
         ServiceConfiguration existingService = performGet(newService.getName());
         if ( existingService == null ) {
            throw new ServiceNotFoundConfigurationException("Unable to find service: " + newService.getName());
         }
         if ( !existingService.equals(currentService) ) {
            existingService.overwriteAttributes(currentService);
            performUpdate(existingService);
         }
      }
   }

   @Override
   @Transactional
   public void removeService(String serviceName) throws ServiceConfigurationException {
      // A null name does nothing at all.
      if ( serviceName != null ) {
         // The pool entry is dropped even when no entity is found or another instance removes it.
         removePoolSize(serviceName);

         ServiceConfiguration svc = performGet(serviceName);
         // When no entity is found, the logging configuration is still removed below, so the
         // name's logging entry is cleared either way.
         if ( svc != null ) {
            //Only remove the logging configuration if this instance removed the service. Otherwise just return.
            boolean removedByThisInstance = performRemove(svc);
            if ( !removedByThisInstance ) {
               return;
            }
         }

         try {
            this.loggingConfigurationManager.removeLoggingConfiguration("com.g1.dcg.component." + serviceName);
         } catch ( LoggingConfigurationException | ServiceRuntimeException e ) {
            throw new ServiceConfigurationException(e);
         }
      }
   }

   private void performAdd(ServiceConfiguration service) throws ServiceNotFoundConfigurationException {
      logger.trace("addPersistedService: {}",
                   service.getName());
      // The pool entry is written only after persist returns, so a failed persist leaves
      // dataflowPoolSizes unchanged.
      this.entityManager.persist(service);
      // A new service starts with a null entry and so uses the default size.
      performSetPoolSize(service.getName(),
                         null);
      logger.trace("Service {} added",
                   service.getName());
   }

   private void performUpdate(ServiceConfiguration service) throws ServiceNotFoundConfigurationException {
      logger.trace("updatePersistedService: {}",
                   service.getName());
      this.entityManager.persist(service);
      // Re-applies the stored entry, which may be null, so the runtime gets the service's current
      // effective size after the update.
      Integer poolSize = this.dataflowPoolSizes.get(service.getName());
      performSetPoolSize(service.getName(),
                         poolSize);
      logger.trace("Service {} updated",
                   service.getName());
   }

   /**
    * Returns true only when this call removed the entity. It returns false for a null service, or
    * when removal failed and the entity is already gone.
    */
   private boolean performRemove(ServiceConfiguration service) throws ServiceConfigurationException {
      //If attempting to remove a service that doesn't exist, then just return.
      if ( service != null ) {
         try {
            this.entityManager.remove(ServiceConfiguration.class,
                                      service.getName());
            removePoolSize(service.getName());

            return true;
         } catch ( PersistenceException e ) {
            // After a failed remove, the lookup tells whether another thread removed the row; the
            // row still being present means the failure was real.
            ServiceConfiguration removedService = this.entityManager.find(ServiceConfiguration.class,
                                                                          service.getName());

            //removedService will be null if the service was removed by another thread. So if we still
            //find the service in the database, then rethrow the exception.
            if ( removedService != null ) {
               throw e;
            }
         } catch ( RuntimeException e ) {
            throw e;
         } catch ( Exception e ) {
            throw new ServiceConfigurationException(e);
         }
      }

      return false;
   }

   private ServiceConfiguration performGet(String name) {
      logger.trace("findServiceByName: {}",
                   name);
      return this.entityManager.find(ServiceConfiguration.class,
                                     name);
   }

   @Override
   public void handleEvent(StageDescriptorEvent event) {
      try {
         // Only stages whose metadata marks them as services are handled; every other descriptor
         // event is ignored.
         if ( event instanceof StageDescriptorRegisteredEvent ) {
            StageDescriptorRegisteredEvent registeredEvent = (StageDescriptorRegisteredEvent)event;
            if ( registeredEvent.getStageMetadata().isService() ) {
               String serviceName = registeredEvent.getStageMetadata().getName();
               StageInterface stageInterface = registeredEvent.getStageMetadata().getStageInterface();
               ServiceConfiguration serviceConfiguration = ServiceConfigurationConverter.createService(serviceName,
                                                                                                       stageInterface);
               // An updated registration merges into any stored configuration; a fresh one adds
               // the entity only when it is missing.
               if ( registeredEvent.isUpdated() ) {
                  addOrUpdateService(serviceConfiguration,
                                     stageInterface.getOptions());
               } else {
                  addService(serviceConfiguration,
                             stageInterface.getOptions());
               }
            }
         } else if ( event instanceof StageDescriptorUnregisteredEvent ) {
            StageDescriptorUnregisteredEvent unregisteredEvent = (StageDescriptorUnregisteredEvent)event;
            // Unregistration removes the service only when the event reports it as deleted, so a
            // plain unregistration keeps the stored configuration.
            if ( unregisteredEvent.getStageMetadata().isService() && unregisteredEvent.isDeleted() ) {
               removeService(unregisteredEvent.getStageMetadata().getName());
            }
         }
      } catch ( ServiceConfigurationException e ) {
         // handleEvent cannot throw checked exceptions, so the failure is wrapped in an unchecked
         // one.
         throw new RuntimeException(e);
      }
   }

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   public String getDomain() {
      return DOMAIN;
   }

   @Override
   public String getDescription() {
      return DESCRIPTION;
   }

   @Override
   public synchronized void setAttribute(String key,
                                         Object value)
   {
      // A null key throws NullPointerException in the String switch. For the two reserved keys a
      // null value fails when unboxed, and those keys change only the field and publish nothing.
      switch ( key ) {
         case DEFAULT_DATAFLOW_POOL_SIZE:
            this.defaultDataflowPoolSize = (Integer)value;
            break;

         case DATAFLOW_POOL_EXHAUSTED_ACTION:
            this.dataflowPoolExhaustedAction = (Integer)value;
            break;

         default:
            // The same map instance is changed in place and assigned back to the field.
            Map<String, Integer> poolSizes = this.dataflowPoolSizes;
            poolSizes.put(key,
                          (Integer)value);
            this.dataflowPoolSizes = poolSizes;

            this.serviceRuntimePublisher.updatePoolSize(key,
                                                        value == null ?
                                                           this.defaultDataflowPoolSize
                                                                      : (Integer)value);
            break;
      }
   }

   @Override
   public synchronized Object getAttribute(String key) {
      switch ( key ) {
         case DEFAULT_DATAFLOW_POOL_SIZE:
            return this.defaultDataflowPoolSize;

         case DATAFLOW_POOL_EXHAUSTED_ACTION:
            return this.dataflowPoolExhaustedAction;

         default:
            // containsKey tells an absent service, which returns null, apart from a null entry,
            // which returns the default: with {A->null} and a default of 8, "A" gives 8 and "B"
            // gives null.
            if ( this.dataflowPoolSizes.containsKey(key) ) {
               Integer value = this.dataflowPoolSizes.get(key);
               return value != null ? value : this.defaultDataflowPoolSize;
            } else {
               return null;
            }
      }
   }

   @Override
   public synchronized List<AttributeInfo> listAttributes() {
      List<AttributeInfo> attributeInfos = new ArrayList<>();
      // The two reserved attributes always come first, followed by one entry per service name.
      attributeInfos.add(new AttributeInfo(DEFAULT_DATAFLOW_POOL_SIZE,
                                           Integer.class,
                                           "Default dataflow pool size"));
      attributeInfos.add(new AttributeInfo(DATAFLOW_POOL_EXHAUSTED_ACTION,
                                           Integer.class,
                                           "Pool exhausted action (0:Fail, 1:Block, 2:Grow)"));

      List<String> serviceNames = new ArrayList<>(this.dataflowPoolSizes.keySet());
      // Service names are sorted, so {b->1, a->2} lists defaultDataflowPoolSize,
      // dataflowPoolExhaustedAction, a, b.
      Collections.sort(serviceNames);
      serviceNames.forEach(name -> {
         attributeInfos.add(new AttributeInfo(name,
                                              Integer.class,
                                              "Pool size for " + name + " service"));
      });

      return attributeInfos;
   }

   private synchronized void removeAttribute(String name) {
      Map<String,Integer> poolSizes = this.dataflowPoolSizes;
      poolSizes.remove(name);
      this.dataflowPoolSizes = poolSizes;
   }

   @PostConstruct
   public void updateRuntimePool() {
      // Pushes the whole stored map, null entries included, to the runtime once injection has
      // finished; serviceRuntimePublisher must be set by then.
      Map<String,Integer> poolSizes = this.dataflowPoolSizes;
      this.dataflowPoolSizes = poolSizes;
      this.serviceRuntimePublisher.updatePoolSizes(this.dataflowPoolSizes);
   }
}
