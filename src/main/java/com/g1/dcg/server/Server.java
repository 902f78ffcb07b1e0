/*
 * Builds the whole server in one process. Every object that add creates goes into the managers
 * list. That list then drives deployment, JMX registration, SOAP and REST publication, the
 * download endpoint and lookups through get. The store, ACL manager, event publisher and audit
 * logger are created near the start of wire, and most later managers are injected with them, so
 * anything that uses them must come after they are set. All settings are final fields read from
 * system properties once, while the Server instance is constructed.
 */
package com.g1.dcg.server;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.g1.dcg.managers.PlatformConfigurationManagerServiceImpl;
import com.g1.dcg.managers.access.AclManagerServiceImpl;
import com.g1.dcg.managers.api.ManagementAPIServiceImpl;
import com.g1.dcg.managers.cluster.ServerManagerServiceImpl;
import com.g1.dcg.managers.console.ConsoleManagerServiceImpl;
import com.g1.dcg.managers.dataflow.DataflowDefinitionConverter;
import com.g1.dcg.managers.dataflow.DataflowDescriptorConverter;
import com.g1.dcg.managers.dataflow.DataflowManagerServiceImpl;
import com.g1.dcg.managers.dataserver.DataServerManagerServiceImpl;
import com.g1.dcg.managers.datasource.DataSourceManagerServiceImpl;
import com.g1.dcg.managers.export.ExportsJAXRSService;
import com.g1.dcg.managers.fileserver.FileServerManagerServiceImpl;
import com.g1.dcg.managers.folder.FolderManagerServiceImpl;
import com.g1.dcg.managers.job.JobManagerServiceImpl;
import com.g1.dcg.managers.license.LicenseManagerServiceImpl;
import com.g1.dcg.managers.logging.LoggingJAXRSService;
import com.g1.dcg.managers.notification.NotificationManagerServiceImpl;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionConverter;
import com.g1.dcg.managers.processflow.ProcessFlowDescriptorConverter;
import com.g1.dcg.managers.processflow.ProcessFlowManagerServiceImpl;
import com.g1.dcg.managers.report.ReportManagerServiceImpl;
import com.g1.dcg.managers.resource.ProductResourceConfigurationManagerServiceImpl;
import com.g1.dcg.managers.security.SecurityAdminService;
import com.g1.dcg.managers.sort.SortConfigurationManagerServiceImpl;
import com.g1.dcg.managers.stage.StageManagerServiceImpl;
import com.g1.dcg.managers.system.LocalSystemManagerServiceImpl;
import com.g1.dcg.managers.type.ConversionManagerServiceImpl;
import com.g1.dcg.managers.type.TypeManagerServiceImpl;
import com.g1.dcg.managers.util.WebServiceQuerySearchFactory;
import com.g1.dcg.managers.versioning.VersionConverter;
import com.g1.dcg.managers.versioning.VersionableConverter;
import com.g1.dcg.managers.versioning.VersioningManagerServiceImpl;
import com.g1.dcg.managers.viewarchive.ViewArchiveJAXRSService;
import com.g1.dcg.server.deploy.AbstractDeployer;
import com.g1.dcg.server.deploy.DeploymentException;
import com.pb.spectrum.api.audit.log.Slf4jAuditLogger;
import com.pb.spectrum.api.persistence.InMemoryStore;
import com.pb.spectrum.api.persistence.graph.query.GraphStatementBuilder;
import com.pb.spectrum.platform.server.common.api.cluster.HttpInfo;
import com.pb.spectrum.platform.server.common.audit.archive.AuditLogImporter;
import com.pb.spectrum.platform.server.common.audit.core.AuditLogManager;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;
import com.pb.spectrum.platform.server.common.cluster.ClusterInfo;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollectionFactory;
import com.pb.spectrum.platform.server.common.eventing.SynchronousEventPublisher;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateSpecificationFactory;
import com.pb.spectrum.platform.server.common.reporting.impl.ReportEngine;
import com.pb.spectrum.platform.server.common.scheduling.InMemorySchedulerProvider;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.core.account.InMemoryAccountConfigurationManager;
import com.pb.spectrum.platform.server.config.core.acl.InMemoryAclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.convert.impl.ConversionConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDefinitionUnmarshallerFactory;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.dataflow.microflow.MicroFlowConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataArchiveManager;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataExtractionManager;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataPersister;
import com.pb.spectrum.platform.server.config.core.dataserver.DataServerConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.JdbcDataSourceConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.JdbcDriverDownloader;
import com.pb.spectrum.platform.server.config.core.deploy.audit.AuditLogArchiveDeployer;
import com.pb.spectrum.platform.server.config.core.exposure.ExposureUtility;
import com.pb.spectrum.platform.server.config.core.exposure.impl.ExposureConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.filebrowser.LocalFileBrowserConfigurationManager;
import com.pb.spectrum.platform.server.config.core.fileserver.FileServerConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.flow.impl.FlowConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.folder.FolderConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.job.impl.JobConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.license.LicenseServer;
import com.pb.spectrum.platform.server.config.core.logging.impl.LoggingConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.metadata.impl.PlatformMetadataConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.notification.impl.NotificationConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.platform.impl.PlatformConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.processflow.impl.ProcessFlowConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.processflow.impl.ProcessFlowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.report.impl.ReportConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.report.impl.ReportTemplateConverter;
import com.pb.spectrum.platform.server.config.core.report.impl.ReportTemplateDefinitionFactory;
import com.pb.spectrum.platform.server.config.core.resource.impl.EntityManagerProductResourceConfigurationStore;
import com.pb.spectrum.platform.server.config.core.resource.impl.LinkToDataProductResourceStoreDecorator;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.impl.ServiceConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.impl.ServiceLoggingConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.validation.rest.impl.RESTAdapterConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.sort.impl.SortConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.stage.FileStageDeployer;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.system.LocalSystemConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.task.impl.TaskConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.type.impl.TypeConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.versioning.VersionConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.viewarchive.impl.ViewArchiveConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.ws.job.JobExecutorJAXRSService;
import com.pb.spectrum.platform.server.config.core.ws.processflow.PflowExecutorJAXRSService;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SecurityProductServiceImpl;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ServiceProductServiceImpl;
import com.pb.spectrum.platform.server.config.core.ws.webservice.rest.impl.RESTExposureManagerServiceImpl;
import com.pb.spectrum.platform.server.runtime.api.dataflow.PassThroughDataflowRuntime;
import com.pb.spectrum.platform.server.runtime.api.datamanager.InMemoryProductDataRuntime;
import com.pb.spectrum.platform.server.runtime.api.fileserver.LocalFileServerRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.job.PassThroughJobEngine;
import com.pb.spectrum.platform.server.runtime.api.processflow.PassThroughProcessFlowRuntime;
import com.pb.spectrum.platform.server.runtime.api.report.InMemoryReportRuntime;
import com.pb.spectrum.platform.server.runtime.api.service.PassThroughServiceRuntime;
import com.pb.spectrum.platform.server.runtime.api.system.InMemoryLocalSystemRuntimeProvider;
import com.pb.spectrum.platform.server.transaction.api.service.InMemoryServiceLoggingTransactionProvider;
import com.pb.spectrum.platformsdk.webservice.FormatAdapter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.xml.ws.Endpoint;

import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.jmx.export.annotation.AnnotationMBeanExporter;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Starts the management server: reads the settings, creates and wires every manager, publishes the
 * SOAP and REST endpoints on one Jetty port and runs until stopped.
 */
public class Server {

	/**
	 * Each setting reads its system property once, when the instance is built. The second argument
	 * is the value used when that property is unset.
	 */
	private final String host = System.getProperty("server.host", "localhost");
	/**
	 * Integer.getInteger also returns the default, 8080, when the property is set but is not a
	 * valid decimal integer, instead of throwing.
	 */
	private final int port = Integer.getInteger("server.port", 8080);
	/**
	 * Made absolute at construction, so the relative default "data" resolves against the working
	 * directory of that moment. Every folder created later lies under this path.
	 */
	private final File data = new File(System.getProperty("server.data", "data")).getAbsoluteFile();
	private final String version = System.getProperty("server.version", "1.0");
	/**
	 * Field initializers run in declaration order, so version is already set here. Setting only
	 * server.version therefore sets both values.
	 */
	private final String displayVersion = System.getProperty("server.displayVersion", version);
	private final int httpsPort = Integer.getInteger("server.httpsPort", 8443);
	/**
	 * Defaults to 0 and is passed to the platform service unchanged.
	 */
	private final int runtimePort = Integer.getInteger("server.runtimePort", 0);
	/**
	 * Passed with sortDirectory to the sort configuration manager.
	 */
	private final int sortRecordLimit = Integer.getInteger("sort.inMemoryRecordLimit", 100000);
	/**
	 * Relies on data being initialised earlier in declaration order. The default is the sort
	 * folder under the absolute data folder, and it is not created here.
	 */
	private final String sortDirectory = System.getProperty("sort.tempDirectory", new File(data, "sort").getPath());
	/**
	 * There is no default for either SMTP setting. Each is null when its property is unset and is
	 * passed to the notification manager as null.
	 */
	private final String smtpHost = System.getProperty("smtp.host");
	private final String smtpFrom = System.getProperty("smtp.from");
	/**
	 * The account manager receives this value when wire creates it.
	 */
	private final String adminPassword = System.getProperty("server.adminPassword", "admin");
	/**
	 * Long.getLong falls back to 0 when the property is unset or is not a number. The value
	 * reaches only the job configuration manager.
	 */
	private final long maximumMalformedRecords = Long.getLong("job.maximumMalformedRecords", 0);
	/**
	 * Both delays default to 0. This one goes to the job engine, and the next one is the
	 * process-flow runtime's start delay.
	 */
	private final long jobRunDelay = Long.getLong("job.runDelay", 0);
	private final long processFlowRunDelay = Long.getLong("processflow.runDelay", 0);

	/**
	 * Built once from both ports, with http as the protocol. The platform service and the cluster
	 * info share this instance.
	 */
	private final HttpInfo httpInfo = new HttpInfo(port, httpsPort, HttpInfo.Protocol.http);
	/**
	 * Holds every object passed through add, in creation order. This order decides which deployer
	 * sees a file first, the order of JMX and endpoint publication, and which instance get returns
	 * when several match a type.
	 */
	private final List<Object> managers = new ArrayList<>();

	// Shared by the configuration managers: the store, the ACL store, the event publisher, the audit log
	private InMemoryStore store;
	/**
	 * These three fields, like store, stay null until wire sets them. wireProductData reads store,
	 * acl and events, which is why wire calls it only after they are assigned.
	 */
	private InMemoryAclConfigurationManager acl;
	private SynchronousEventPublisher events;
	private Slf4jAuditLogger audit;

	/**
	 * Joining the current thread waits for that thread to end, which never happens. The process
	 * therefore keeps serving until it is killed or System.exit is called.
	 */
	public static void main(String[] args) throws InterruptedException {
		Server server = new Server();
		server.start();
		System.out.println("Server started at " + server.getBaseUrl());
		Thread.currentThread().join();
	}

	/**
	 * Uses host and the http port only, not httpsPort. Every address that publish uses starts with
	 * this value.
	 */
	public String getBaseUrl() {
		return "http://" + host + ":" + port;
	}

	public File getDataDir() {
		return data;
	}

	/**
	 * The manager or stand-in of the given type that this server created.
	 */
	public <T> T get(Class<T> type) {
		// Scans managers in creation order and returns the first instance of the type. Asking for
		// an interface or superclass shared by several objects returns the earliest one added.
		// When nothing matches, the call throws IllegalArgumentException. For example,
		// get(InMemoryStore.class) returns the store made in wire.
		return managers.stream().filter(type::isInstance).map(type::cast).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No manager of type " + type.getName()));
	}

	public void start() {
		// The logs folder is created and the log file property set before LoggerFactory is first
		// called here. This way the setting is already in place when the first logger is made.
		File logs = folder("logs");
		System.setProperty("org.slf4j.simpleLogger.logFile", new File(logs, "wrapper.log").getPath());
		System.setProperty("g1.server.version", version);
		Logger log = LoggerFactory.getLogger(Server.class);
		log.info("Starting with data folder {}", data);
		// The order is fixed. wire creates every deployer before deploy hands them files, and
		// publish runs last, so endpoints appear only after deployment. An exception in any step
		// stops start before the steps after it.
		wire();
		deploy(log);
		publish();
		log.info("Started at {}", getBaseUrl());
	}

	/**
	 * Creates the folder and any missing parents under data. The result of mkdirs is ignored, so
	 * an existing folder is simply returned. For example, asking for "logs" again in wire returns
	 * the folder that start already made.
	 */
	private File folder(String name) {
		File dir = new File(data, name);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Records the object and returns it with its own static type. Creation, registration and a
	 * first setter can therefore share one expression, such as add(new X()).setY(...).
	 */
	private <T> T add(T manager) {
		managers.add(manager);
		return manager;
	}

	/**
	 * Creates every manager, then calls its setters and start methods.
	 */
	private void wire() {
		ServerManagerServiceImpl serverManager = add(new ServerManagerServiceImpl());
		serverManager.setServerVersion(version);
		serverManager.setDisplayVersion(displayVersion);
		// The same exports folder later goes to the process-flow manager. Both calls give the same
		// path.
		add(new ExportsJAXRSService()).setExportsDir(folder("exports").getPath());
		add(new LoggingJAXRSService()).setLogsDir(folder("logs").getPath());

		// Persistence, access control, events and audit
		store = add(new InMemoryStore());
		// These shared objects are created before any manager that takes them. The rest of wire
		// injects store as entity, relationship and graph manager, and acl into most configuration
		// managers.
		acl = add(new InMemoryAclConfigurationManager());
		events = add(new SynchronousEventPublisher());
		audit = add(new Slf4jAuditLogger());

		// Local system root directories, file browsing and separators
		InMemoryLocalSystemRuntimeProvider localSystemRuntime = add(new InMemoryLocalSystemRuntimeProvider());
		LocalSystemConfigurationManagerImpl localSystem = add(new LocalSystemConfigurationManagerImpl());
		localSystem.setEntityManager(store);
		localSystem.setAclConfigurationManager(acl);
		localSystem.setLocalSystemRuntimeProvider(localSystemRuntime);
		// start runs only after all of this manager's setters. The managers that follow keep the
		// same order: setters first, then start or initialize.
		localSystem.start();
		add(new LocalSystemManagerServiceImpl()).setLocalSystemConfigurationManager(localSystem);
		FileServerConfigurationManagerImpl fileServers = add(new FileServerConfigurationManagerImpl());
		fileServers.setEntityManager(store);
		fileServers.start();
		LocalFileBrowserConfigurationManager fileBrowser = add(new LocalFileBrowserConfigurationManager());
		fileBrowser.setLocalSystemRuntimeProvider(localSystemRuntime);
		FileServerManagerServiceImpl fileServer = add(new FileServerManagerServiceImpl());
		fileServer.setFileServerConfigurationManager(fileServers);
		fileServer.setFileBrowserConfigurationManager(fileBrowser);
		// The local system manager doubles as the file server's configuration provider.
		fileServer.setLocalSystemConfigurationProvider(localSystem);
		// The runtime provider is created inline but still recorded through add, so it is in
		// managers too.
		fileServer.setFileServerRuntimeProvider(add(new LocalFileServerRuntimeProvider()));
		DataServerConfigurationManagerImpl dataServer = add(new DataServerConfigurationManagerImpl());
		dataServer.setEntityManager(store);
		dataServer.start();
		add(new DataServerManagerServiceImpl()).setDataServerConfigurationManager(dataServer);
		// Platform: versions, licence, view archives, sort settings, notification transports
		PlatformConfigurationManagerImpl platform = add(new PlatformConfigurationManagerImpl(host, port, version, displayVersion));
		// The platform manager, built from host, port and both versions, is shared with the
		// management API and the process-flow service.
		PlatformConfigurationManagerServiceImpl platformService = add(new PlatformConfigurationManagerServiceImpl());
		platformService.setPlatformConfigurationManager(platform);
		platformService.setHttpInfo(httpInfo);
		platformService.setRuntimePort(runtimePort);
		LicenseManagerServiceImpl licenseService = add(new LicenseManagerServiceImpl());
		// The licence server is added to managers like the rest, so get can find it and publish
		// can expose it.
		licenseService.setLicenseConfigurationManager(add(new LicenseServer()));
		ManagementAPIServiceImpl managementApi = add(new ManagementAPIServiceImpl());
		managementApi.setLicenseManagerService(licenseService);
		managementApi.setPlatformConfigurationManager(platform);
		// folder creates the view archive folder before the manager is constructed with it. The
		// manager is then started before the console and REST services that use it are wired.
		ViewArchiveConfigurationManagerImpl viewArchives = add(new ViewArchiveConfigurationManagerImpl(folder("viewarchives")));
		viewArchives.start();
		add(new ConsoleManagerServiceImpl()).setViewArchiveConfigurationProvider(viewArchives);
		add(new ViewArchiveJAXRSService()).setViewArchiveConfigurationManager(viewArchives);
		// Java evaluates the receiver before the argument. The service is therefore added to
		// managers just before the sort configuration manager it is given.
		add(new SortConfigurationManagerServiceImpl())
				.setSortConfigurationManager(add(new SortConfigurationManagerImpl(sortRecordLimit, sortDirectory)));
		// Both arguments may be null when their properties are unset. This same notification
		// manager later goes to the job service and the process-flow manager.
		NotificationConfigurationManagerImpl notifications = add(new NotificationConfigurationManagerImpl(smtpHost, smtpFrom));
		add(new NotificationManagerServiceImpl()).setNotificationConfigurationManager(notifications);

		// JDBC data sources and driver downloads
		JdbcDataSourceConfigurationManagerImpl jdbc = add(new JdbcDataSourceConfigurationManagerImpl());
		jdbc.setEntityManager(store);
		jdbc.setAclConfigurationManager(acl);
		jdbc.start();
		add(new DataSourceManagerServiceImpl()).setJdbcDataSourceConfigurationManager(jdbc);
		// The driver list is read only after jdbc.start has run, so this line must stay below it.
		add(new JdbcDriverDownloader()).setRegisteredJdbcDrivers(jdbc.getRegisteredJdbcDrivers());

		// Report settings and templates; scheduled tasks
		ReportEngine reportEngine = add(new ReportEngine());
		// One report runtime serves as both provider and publisher of reports. The job engine
		// later reads report settings from the same reports manager.
		InMemoryReportRuntime reportRuntime = add(new InMemoryReportRuntime(reportEngine));
		ReportConfigurationManagerImpl reports = add(new ReportConfigurationManagerImpl());
		reports.setEntityManager(store);
		reports.setAclConfigurationManager(acl);
		reports.setReportTemplateDefinitionFactory(new ReportTemplateDefinitionFactory());
		reports.setReportTemplateSpecificationFactory(new ReportTemplateSpecificationFactory());
		reports.setReportTemplateConverter(new ReportTemplateConverter());
		reports.setReportEngine(reportEngine);
		reports.setReportRuntimeProvider(reportRuntime);
		reports.setReportRuntimePublisher(reportRuntime);
		reports.start();
		// reportService receives its dataflow manager much later, once dataflows exists.
		ReportManagerServiceImpl reportService = add(new ReportManagerServiceImpl());
		reportService.setReportConfigurationManager(reports);
		InMemorySchedulerProvider scheduler = add(new InMemorySchedulerProvider());
		TaskConfigurationManagerImpl tasks = add(new TaskConfigurationManagerImpl());
		tasks.setEntityManager(store);
		tasks.setSchedulerProvider(scheduler);
		tasks.setAclConfigurationManager(acl);
		// The scheduler and the task manager each hold the other. Both setters therefore run
		// before tasks.start and tasks.initialize.
		scheduler.setTaskConfigurationManager(tasks);
		tasks.start();
		tasks.initialize();

		// Product data and product resources
		try {
			// Any exception from the product data setup is wrapped in IllegalStateException. That
			// stops wire and start before deploy and publish run.
			wireProductData();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot start the product data managers", e);
		}

		// Access control, accounts and permissions, admin re-enable, audit archive deploy
		PasswordEncoder passwordEncoder = PasswordEncoderFactories.createDelegatingPasswordEncoder();
		// The delegating encoder marks each hash with its algorithm. The same encoder instance
		// also goes to the security admin service.
		InMemoryAccountConfigurationManager accounts = add(new InMemoryAccountConfigurationManager(passwordEncoder, adminPassword));
		// The admin sign-in happens during wiring, after the account manager has been built with
		// the admin password.
		accounts.signIn("admin");
		add(new AclManagerServiceImpl()).setAclConfigurationManager(acl);
		SecurityProductServiceImpl security = add(new SecurityProductServiceImpl());
		security.setAccountConfigurationManager(accounts);
		security.setAclConfigurationManager(acl);
		// The account manager also acts as the product security manager, and acl as the product
		// ACL manager.
		security.setProductSecurityManager(accounts);
		security.setProductAclManager(acl);
		SecurityAdminService securityAdmin = add(new SecurityAdminService());
		securityAdmin.setAccountConfigurationManager(accounts);
		securityAdmin.setPasswordEncoder(passwordEncoder);
		securityAdmin.setAuditLogger(audit);
		// The audit log manager and handler are not added to managers. They are neither published
		// nor found by get, and reach the server only through the archive deployer.
		AuditLogManager auditLogManager = new AuditLogManager();
		auditLogManager.setAuditLogger(audit);
		AuditLogHandler auditLogHandler = new AuditLogHandler();
		auditLogHandler.setAuditLogger(audit);
		AuditLogArchiveDeployer auditArchives = add(new AuditLogArchiveDeployer());
		auditArchives.setAuditLogImporter(new AuditLogImporter());
		auditArchives.setAuditLogHandler(auditLogHandler);
		auditArchives.setAuditLogManager(auditLogManager);
		// The audit archive deployer is started here, during wire, before deploy runs.
		auditArchives.start();

		// Stages, services, REST adapters, types and conversions
		StageConfigurationManagerImpl stages = add(new StageConfigurationManagerImpl());
		// One transaction provider is shared by the service logging manager and the service
		// runtime.
		InMemoryServiceLoggingTransactionProvider serviceLog = add(new InMemoryServiceLoggingTransactionProvider());
		ServiceLoggingConfigurationManagerImpl serviceLogging = add(new ServiceLoggingConfigurationManagerImpl());
		serviceLogging.setAclConfigurationManager(acl);
		serviceLogging.setServiceLoggingTransactionProvider(serviceLog);
		serviceLogging.start();
		// The service runtime exists before services, which publishes to it.
		PassThroughServiceRuntime serviceRuntime = add(new PassThroughServiceRuntime());
		serviceRuntime.setStageConfigurationManager(stages);
		serviceRuntime.setServiceLoggingConfigurationManager(serviceLogging);
		serviceRuntime.setServiceLoggingTransactionProvider(serviceLog);
		ServiceConfigurationManagerImpl services = add(new ServiceConfigurationManagerImpl());
		services.setEntityManager(store);
		services.setAclConfigurationManager(acl);
		// Both of these managers are added inside the call, so they come after services in
		// managers.
		services.setPlatformMetadataConfigurationManager(add(new PlatformMetadataConfigurationManagerImpl()));
		services.setServiceRuntimePublisher(serviceRuntime);
		services.setLoggingConfigurationManager(add(new LoggingConfigurationManagerImpl()));
		services.setEventDispatcher(events);
		// The validation rule list starts empty and can be changed later.
		services.setValidationRules(new ArrayList<>());
		// The runtime pool is updated after every setter and before start.
		services.updateRuntimePool();
		services.start();
		FileStageDeployer stageDeployer = add(new FileStageDeployer());
		stageDeployer.setStageConfigurationManager(stages);
		stageDeployer.setEventDispatcher(events);
		stageDeployer.setStagesDir(folder("stages"));
		try {
			stageDeployer.start();
		} catch (IOException e) {
			// The stage deployer's IOException is rethrown unchecked. A failure there stops start
			// just as a product data failure does.
			throw new UncheckedIOException(e);
		}
		StageManagerServiceImpl stageManager = add(new StageManagerServiceImpl());
		stageManager.setStageConfigurationManager(stages);
		stageManager.setServiceConfigurationManager(services);
		ServiceProductServiceImpl serviceProduct = add(new ServiceProductServiceImpl());
		serviceProduct.setStageConfigurationManager(stages);
		serviceProduct.setServiceRuntimeProvider(serviceRuntime);
		serviceProduct.setServiceConfigurationManager(services);
		RESTAdapterConfigurationManagerImpl restAdapters = add(new RESTAdapterConfigurationManagerImpl());
		// The same JSON and XML adapters check both input and output. List.of makes each of the
		// two lists immutable.
		FormatAdapter json = new FormatAdapter("JSON", MediaType.APPLICATION_JSON);
		FormatAdapter xml = new FormatAdapter("XML", MediaType.APPLICATION_XML);
		restAdapters.setInputAdapterValidators(List.of(json, xml));
		restAdapters.setOutputAdapterValidators(List.of(json, xml));
		add(new RESTExposureManagerServiceImpl()).setRestAdapterConfigurationManager(restAdapters);
		// One conversion manager is shared by the type service and the conversion service.
		ConversionConfigurationManagerImpl conversion = add(new ConversionConfigurationManagerImpl());
		TypeManagerServiceImpl typeManager = add(new TypeManagerServiceImpl());
		typeManager.setTypeConfigurationManager(add(new TypeConfigurationManagerImpl()));
		typeManager.setConversionConfigurationManager(conversion);
		add(new ConversionManagerServiceImpl()).setConversionConfigurationManager(conversion);

		// Dataflow definitions: store, export and import, templates, check-out, validation, publishing
		DataflowPersistenceManagerImpl dataflowStore = add(new DataflowPersistenceManagerImpl());
		// The store serves as both entity manager and relationship manager for dataflows. Process
		// flows use it the same way further on.
		dataflowStore.setEntityManager(store);
		dataflowStore.setRelationshipManager(store);
		// One unmarshaller factory is shared by the configuration manager and the dataflow
		// service. It is not added to managers.
		DataflowDefinitionUnmarshallerFactory dataflowUnmarshallers = new DataflowDefinitionUnmarshallerFactory();
		DataflowConfigurationManagerImpl dataflows = add(new DataflowConfigurationManagerImpl());
		dataflows.setDataflowPersistenceManager(dataflowStore);
		dataflows.setStageConfigurationManager(stages);
		dataflows.setUnmarshallerFactory(dataflowUnmarshallers);
		dataflows.setTemplatesDir(folder("templates"));
		ExposureConfigurationManagerImpl exposures = add(new ExposureConfigurationManagerImpl());
		// Exposure providers are set per entity type. The ProcessFlow provider is added further
		// down, so exposures is complete only after that.
		exposures.setExposurePersistenceProvider(EntityType.Dataflow, dataflowStore);
		// Its constructor builds the JAXB context once and throws ConverterRuntimeException if
		// binding fails, which stops start. The single instance is not added to managers. The
		// dataflow, job and versioning services and the versionable converter all share it.
		DataflowDefinitionConverter dataflowConverter = new DataflowDefinitionConverter();
		DataflowManagerServiceImpl dataflowService = add(new DataflowManagerServiceImpl());
		dataflowService.setDataflowConfigurationManager(dataflows);
		dataflowService.setDataflowDefinitionConverter(dataflowConverter);
		dataflowService.setDataflowDescriptorConverter(new DataflowDescriptorConverter());
		dataflowService.setUnmarshallerFactory(dataflowUnmarshallers);
		// reportService was created earlier and only now receives dataflows, because that manager
		// did not exist before this point.
		reportService.setDataflowConfigurationManager(dataflows);

		// Connected flows, flow list and counts, dataflow inspection and stage preview, micro-flow settings
		PassThroughDataflowRuntime dataflowRuntime = add(new PassThroughDataflowRuntime());
		dataflowRuntime.setStageConfigurationManager(stages);
		ExposureUtility exposureUtility = new ExposureUtility();
		exposureUtility.setExposureConfigurationManager(exposures);
		FlowConfigurationManagerImpl flows = add(new FlowConfigurationManagerImpl());
		flows.setEventDispatcher(events);
		flows.setDataflowConfigurationManager(dataflows);
		flows.setExposureUtility(exposureUtility);
		flows.setEntityManager(store);
		flows.setGraphStatementBuilder(new GraphStatementBuilder());
		// The store is also the graph provider for flows, beside being its entity manager.
		flows.setGraphProvider(store);
		flows.setAclConfigurationManager(acl);
		flows.start();
		dataflowService.setFlowConfigurationManager(flows);
		dataflowService.setDataflowRuntimeProvider(dataflowRuntime);
		// Added and started in one expression, with no setter called before start.
		add(new MicroFlowConfigurationManagerImpl()).start();

		// Folders
		FolderConfigurationManagerImpl folders = add(new FolderConfigurationManagerImpl());
		folders.setEntityManager(store);
		folders.start();
		add(new FolderManagerServiceImpl()).setFolderConfigurationManager(folders);

		// Jobs: the job engine, job settings, the job service and the REST job executor
		PassThroughJobEngine jobs = add(new PassThroughJobEngine());
		// The job engine runs on the same pass-through dataflow runtime as the dataflow service,
		// and reads report settings from reports.
		jobs.setDataflowRuntime(dataflowRuntime);
		jobs.setStore(store);
		jobs.setReportConfigurationProvider(reports);
		jobs.setRunDelay(jobRunDelay);
		JobManagerServiceImpl jobService = add(new JobManagerServiceImpl());
		// The job engine serves as runtime provider, publisher and transaction provider for the
		// job service. The job executor also uses it as its report transaction provider.
		jobService.setJobRuntimeProvider(jobs);
		jobService.setJobRuntimePublisher(jobs);
		jobService.setJobTransactionProvider(jobs);
		// The job configuration manager is created inline with maximumMalformedRecords, which is 0
		// by default.
		jobService.setJobConfigurationManager(add(new JobConfigurationManagerImpl(maximumMalformedRecords)));
		jobService.setNotificationConfigurationManager(notifications);
		jobService.setConverter(dataflowConverter);
		jobService.setSearchFactory(new WebServiceQuerySearchFactory());
		JobExecutorJAXRSService jobExecutor = add(new JobExecutorJAXRSService());
		jobExecutor.setExposureConfigurationManager(exposures);
		jobExecutor.setJobRuntimeProvider(jobs);
		jobExecutor.setJobTransactionProvider(jobs);
		jobExecutor.setReportTransactionProvider(jobs);
		// The agent identifier is the configured host name.
		jobExecutor.setAgentIdentifier(host);
		// Process flows: definitions, export and import, publishing, runs and run history
		ProcessFlowPersistenceManagerImpl processFlowStore = add(new ProcessFlowPersistenceManagerImpl());
		processFlowStore.setEntityManager(store);
		processFlowStore.setRelationshipManager(store);
		// This completes the exposure manager's providers. The Dataflow provider was set earlier.
		exposures.setExposurePersistenceProvider(EntityType.ProcessFlow, processFlowStore);
		ProcessFlowConfigurationManagerImpl processFlows = add(new ProcessFlowConfigurationManagerImpl());
		processFlows.setProcessFlowPersistenceManager(processFlowStore);
		processFlows.setDataflowConfigurationManager(dataflows);
		processFlows.setNotificationConfigurationManager(notifications);
		// The same exports folder as the exports REST service.
		processFlows.setExportsDir(folder("exports"));
		// flows.start has already run, so flows only receives the process-flow manager after it
		// has started.
		flows.setProcessFlowConfigurationManager(processFlows);
		PassThroughProcessFlowRuntime processFlowRuntime = add(new PassThroughProcessFlowRuntime());
		processFlowRuntime.setProcessFlowConfigurationManager(processFlows);
		processFlowRuntime.setExposureConfigurationManager(exposures);
		processFlowRuntime.setDataflowRuntime(dataflowRuntime);
		processFlowRuntime.setStore(store);
		processFlowRuntime.setStartDelay(processFlowRunDelay);
		ProcessFlowDefinitionConverter processFlowConverter = new ProcessFlowDefinitionConverter();
		// The process-flow converter is given the process-flow store. The dataflow converter takes
		// no dependencies.
		processFlowConverter.setProcessFlowPersistenceManager(processFlowStore);
		ProcessFlowManagerServiceImpl processFlowService = add(new ProcessFlowManagerServiceImpl());
		processFlowService.setPlatformConfigurationManager(platform);
		processFlowService.setProcessFlowRuntimeProvider(processFlowRuntime);
		processFlowService.setProcessFlowRuntimePublisher(processFlowRuntime);
		processFlowService.setProcessFlowTransactionProvider(processFlowRuntime);
		processFlowService.setProcessFlowConfigurationManager(processFlows);
		processFlowService.setProcessFlowDefinitionConverter(processFlowConverter);
		processFlowService.setProcessFlowDescriptorConverter(new ProcessFlowDescriptorConverter());
		processFlowService.setSearchFactory(new WebServiceQuerySearchFactory());
		add(new PflowExecutorJAXRSService()).setProcessFlowRuntimeProvider(processFlowRuntime);

		// Versions of dataflows and process flows
		VersionConfigurationManagerImpl versions = add(new VersionConfigurationManagerImpl());
		// Versions are kept per entity type, through the same two stores that hold dataflows and
		// process flows.
		versions.setVersionPersistenceProvider(EntityType.Dataflow, dataflowStore);
		versions.setVersionPersistenceProvider(EntityType.ProcessFlow, processFlowStore);
		versions.setDataflowConfigurationManager(dataflows);
		versions.setProcessFlowConfigurationManager(processFlows);
		// The versionable converter wraps the same two definition converters that the versioning
		// service also gets directly.
		VersionableConverter versionables = new VersionableConverter();
		versionables.setDataflowDefinitionConverter(dataflowConverter);
		versionables.setProcessFlowDefinitionConverter(processFlowConverter);
		VersioningManagerServiceImpl versionService = add(new VersioningManagerServiceImpl());
		versionService.setVersionConfigurationManager(versions);
		versionService.setDataflowConverter(dataflowConverter);
		versionService.setProcessFlowConverter(processFlowConverter);
		versionService.setVersionableConverter(versionables);
		versionService.setVersionConverter(new VersionConverter());
	}

	/**
	 * Hands each file of the deploy folder to every deployer that accepts it.
	 */
	private void deploy(Logger log) {
		// The filter keeps regular files only, so subfolders of deploy are skipped.
		File[] files = folder("deploy").listFiles(File::isFile);
		// Sorting by path gives the same deployment order on each start. For example, a.jar is
		// handed out before b.jar. File comparison follows the platform, so its case sensitivity
		// depends on the operating system.
		Arrays.sort(files);
		for (File file : files) {
			// Each file is offered to every manager in managers order. A file accepted by several
			// deployers is deployed by each of them.
			for (Object manager : managers) {
				try {
					// Builds a "file" URL with an empty host and the file's path. The URL is
					// rebuilt for each manager.
					URL url = new URL("file", "", file.getPath());
					// Managers that are not AbstractDeployer are skipped without any call. The
					// pattern match binds the cast variable.
					if (manager instanceof AbstractDeployer deployer && deployer.accepts(url)) {
						deployer.deploy(url);
					}
				} catch (DeploymentException | MalformedURLException e) {
					// A DeploymentException or a malformed URL is logged, and the loop goes on
					// with the next manager and file. Any other exception leaves deploy and stops
					// start.
					log.error("Could not deploy {}", file, e);
				}
			}
		}
	}

	/**
	 * Called from wire only after store, acl and events are set, and any exception it throws is
	 * wrapped there. The archive, extraction and persister managers each get the store and are
	 * initialized. The product data configuration manager is then built from them, and the
	 * resource manager comes last.
	 */
	private void wireProductData() throws Exception {
		ProductDataArchiveManager archives = add(new ProductDataArchiveManager());
		archives.setEntityManager(store);
		// Archives default to the productdata folder, which folder creates under data.
		archives.setDefaultArchiveLocation(folder("productdata").getPath());
		archives.initialize();
		ProductDataExtractionManager extractions = add(new ProductDataExtractionManager());
		extractions.setEntityManager(store);
		// Unlike the archive location, ref-data is only named here. folder is not called, so the
		// folder is not created.
		extractions.setDefaultExtractionLocation(new File(data, "ref-data").getPath());
		extractions.initialize();
		ProductDataPersister persister = add(new ProductDataPersister());
		persister.setEntityManager(store);
		persister.initialize();
		EntityManagerProductResourceConfigurationStore resourceStore = add(new EntityManagerProductResourceConfigurationStore());
		resourceStore.setEntityManager(store);
		resourceStore.start();
		// The decorator takes the resource store as its delegate and the store as relationship
		// manager. The resource manager uses the decorator rather than the resource store
		// directly.
		LinkToDataProductResourceStoreDecorator links = add(new LinkToDataProductResourceStoreDecorator());
		links.setDelegate(resourceStore);
		links.setRelationshipManager(store);
		InMemoryProductDataRuntime productDataRuntime = add(new InMemoryProductDataRuntime());
		ProductDataConfigurationManagerImpl productData = add(new ProductDataConfigurationManagerImpl());
		productData.setExtractionManager(extractions);
		productData.setArchiveManager(archives);
		productData.setProductDataPersister(persister);
		productData.setLinkManager(links);
		productData.setAclConfigurationManager(acl);
		productData.setProductDataRuntimePublisher(productDataRuntime);
		// One in-memory runtime serves as both publisher and provider of product data.
		productData.setDataRuntimeProvider(productDataRuntime);
		// ClusterInfo shares the same httpInfo instance as the platform service.
		productData.setClusterInfo(add(new ClusterInfo(host, httpInfo)));
		productData.setCollectionFactory(add(new DistributedCollectionFactory()));
		// initialize runs only after every setter of the product data manager.
		productData.initialize();
		ProductResourceConfigurationManagerImpl resources = add(new ProductResourceConfigurationManagerImpl());
		resources.setStore(links);
		resources.setEventPublisher(events);
		add(new ProductResourceConfigurationManagerServiceImpl()).setProductResourceConfigurationManager(resources);
	}

	/**
	 * Publishes each web service under /soap/&lt;serviceName&gt;, each REST resource under /rest and the
	 * managers' file downloads under /managers/download, and registers each managed resource in the
	 * platform MBean server.
	 */
	private void publish() {
		// Beans are registered in the platform MBean server. With unique runtime object names
		// turned off, registered names are not made unique with an added identity key.
		AnnotationMBeanExporter jmx = new AnnotationMBeanExporter();
		jmx.setServer(ManagementFactory.getPlatformMBeanServer());
		jmx.setEnsureUniqueRuntimeObjectNames(false);
		List<Object> resources = new ArrayList<>();
		// One pass decides each object's JMX registration, SOAP publication and REST inclusion
		// independently. An object that carries several of these annotations gets all of them.
		for (Object manager : managers) {
			Class<?> type = manager.getClass();
			if (type.isAnnotationPresent(ManagedResource.class)) {
				jmx.registerManagedResource(manager);
			}
			// getAnnotation reads the runtime class itself. A @WebService that appears only on an
			// interface is not seen here, and such an object is not published over SOAP.
			WebService ws = type.getAnnotation(WebService.class);
			if (ws != null) {
				// Each call publishes its own endpoint. For a class with no serviceName whose
				// @WebService interface is Foo, the address is the base URL followed by /soap/Foo.
				Endpoint.publish(getBaseUrl() + "/soap/" + serviceName(type, ws), manager);
			}
			// Only classes that carry @Path themselves become REST beans. The download endpoint is
			// published separately.
			if (type.isAnnotationPresent(Path.class)) {
				resources.add(manager);
			}
		}
		JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
		factory.setAddress(getBaseUrl() + "/rest");
		factory.setServiceBeans(resources);
		// Jackson handles JSON bodies for every REST bean at this address.
		factory.setProvider(new JacksonJsonProvider());
		factory.create();
		JAXRSServerFactoryBean download = new JAXRSServerFactoryBean();
		download.setAddress(getBaseUrl() + "/managers/download");
		// FileDownloads keeps the same managers list. It searches every object wire created,
		// including ones published nowhere else.
		download.setServiceBean(new FileDownloads(managers));
		download.create();
	}

	private static String serviceName(Class<?> type, WebService ws) {
		if (!ws.serviceName().isEmpty()) {
			return ws.serviceName();
		}
		// Only the interfaces the class declares itself are checked, in the order of its
		// implements clause. Those of superclasses and super-interfaces are not checked.
		for (Class<?> contract : type.getInterfaces()) {
			if (contract.isAnnotationPresent(WebService.class)) {
				return contract.getSimpleName();
			}
		}
		return type.getSimpleName();
	}
}
