package com.g1.dcg.server;

import com.g1.dcg.managers.cluster.ServerManagerServiceImpl;
import com.g1.dcg.managers.dataserver.DataServerManagerServiceImpl;
import com.g1.dcg.managers.export.ExportsJAXRSService;
import com.g1.dcg.managers.fileserver.FileServerManagerServiceImpl;
import com.g1.dcg.managers.logging.LoggingJAXRSService;
import com.g1.dcg.managers.system.LocalSystemManagerServiceImpl;
import com.g1.dcg.managers.stage.StageManagerServiceImpl;
import com.g1.dcg.managers.type.ConversionManagerServiceImpl;
import com.g1.dcg.managers.type.TypeManagerServiceImpl;
import com.pb.spectrum.api.audit.log.Slf4jAuditLogger;
import com.pb.spectrum.api.persistence.InMemoryStore;
import com.pb.spectrum.platform.server.common.eventing.SynchronousEventPublisher;
import com.pb.spectrum.platform.server.config.core.acl.InMemoryAclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.convert.impl.ConversionConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.dataserver.DataServerConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.filebrowser.LocalFileBrowserConfigurationManager;
import com.pb.spectrum.platform.server.config.core.fileserver.FileServerConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.logging.impl.LoggingConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.metadata.impl.PlatformMetadataConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.impl.ServiceConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.impl.ServiceLoggingConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.validation.rest.impl.RESTAdapterConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.stage.FileStageDeployer;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.system.LocalSystemConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.type.impl.TypeConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ServiceProductServiceImpl;
import com.pb.spectrum.platform.server.config.core.ws.webservice.rest.impl.RESTExposureManagerServiceImpl;
import com.pb.spectrum.platform.server.runtime.api.fileserver.LocalFileServerRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.service.PassThroughServiceRuntime;
import com.pb.spectrum.platform.server.runtime.api.system.InMemoryLocalSystemRuntimeProvider;
import com.pb.spectrum.platform.server.transaction.api.service.InMemoryServiceLoggingTransactionProvider;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Path;
import javax.xml.ws.Endpoint;

import org.apache.cxf.BusFactory;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the management server: reads the settings, creates and wires every manager, publishes the
 * SOAP and REST endpoints on one Jetty port and runs until stopped.
 */
public class Server {

	private final String host = System.getProperty("server.host", "localhost");
	private final int port = Integer.getInteger("server.port", 8080);
	private final File data = new File(System.getProperty("server.data", "data")).getAbsoluteFile();
	private final String version = System.getProperty("server.version", "1.0");
	private final String displayVersion = System.getProperty("server.displayVersion", version);

	private final List<Object> managers = new ArrayList<>();
	private final List<Endpoint> endpoints = new ArrayList<>();
	private org.apache.cxf.endpoint.Server rest;

	// Shared by the configuration managers: the store, the ACL store, the event publisher, the audit log
	private InMemoryStore store;
	private InMemoryAclConfigurationManager acl;
	private SynchronousEventPublisher events;
	private Slf4jAuditLogger audit;

	public static void main(String[] args) throws InterruptedException {
		Server server = new Server();
		server.start();
		System.out.println("Server started at " + server.getBaseUrl());
		Thread.currentThread().join();
	}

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
		return managers.stream().filter(type::isInstance).map(type::cast).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No manager of type " + type.getName()));
	}

	public void start() {
		File logs = folder("logs");
		System.setProperty("org.slf4j.simpleLogger.logFile", new File(logs, "wrapper.log").getPath());
		System.setProperty("g1.server.version", version);
		Logger log = LoggerFactory.getLogger(Server.class);
		log.info("Starting with data folder {}", data);
		wire();
		publish();
		log.info("Started at {}", getBaseUrl());
	}

	public void stop() {
		get(ServiceConfigurationManagerImpl.class).stop();
		endpoints.forEach(Endpoint::stop);
		if (rest != null) {
			rest.destroy();
		}
		BusFactory.getDefaultBus().shutdown(true);
	}

	private File folder(String name) {
		File dir = new File(data, name);
		dir.mkdirs();
		return dir;
	}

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
		add(new ExportsJAXRSService()).setExportsDir(folder("exports").getPath());
		add(new LoggingJAXRSService()).setLogsDir(folder("logs").getPath());

		// Persistence, access control, events and audit
		store = add(new InMemoryStore());
		acl = add(new InMemoryAclConfigurationManager());
		events = add(new SynchronousEventPublisher());
		audit = add(new Slf4jAuditLogger());

		// Local system root directories, file browsing and separators
		InMemoryLocalSystemRuntimeProvider localSystemRuntime = add(new InMemoryLocalSystemRuntimeProvider());
		LocalSystemConfigurationManagerImpl localSystem = add(new LocalSystemConfigurationManagerImpl());
		localSystem.setEntityManager(store);
		localSystem.setAclConfigurationManager(acl);
		localSystem.setLocalSystemRuntimeProvider(localSystemRuntime);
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
		fileServer.setLocalSystemConfigurationProvider(localSystem);
		fileServer.setFileServerRuntimeProvider(add(new LocalFileServerRuntimeProvider()));
		DataServerConfigurationManagerImpl dataServer = add(new DataServerConfigurationManagerImpl());
		dataServer.setEntityManager(store);
		dataServer.start();
		add(new DataServerManagerServiceImpl()).setDataServerConfigurationManager(dataServer);

		// Stages, services, REST adapters, types and conversions
		StageConfigurationManagerImpl stages = add(new StageConfigurationManagerImpl());
		InMemoryServiceLoggingTransactionProvider serviceLog = add(new InMemoryServiceLoggingTransactionProvider());
		ServiceLoggingConfigurationManagerImpl serviceLogging = add(new ServiceLoggingConfigurationManagerImpl());
		serviceLogging.setAclConfigurationManager(acl);
		serviceLogging.setServiceLoggingTransactionProvider(serviceLog);
		serviceLogging.start();
		PassThroughServiceRuntime serviceRuntime = add(new PassThroughServiceRuntime());
		serviceRuntime.setStageConfigurationManager(stages);
		serviceRuntime.setServiceLoggingConfigurationManager(serviceLogging);
		serviceRuntime.setServiceLoggingTransactionProvider(serviceLog);
		ServiceConfigurationManagerImpl services = add(new ServiceConfigurationManagerImpl());
		services.setEntityManager(store);
		services.setAclConfigurationManager(acl);
		services.setPlatformMetadataConfigurationManager(add(new PlatformMetadataConfigurationManagerImpl()));
		services.setServiceRuntimePublisher(serviceRuntime);
		services.setLoggingConfigurationManager(add(new LoggingConfigurationManagerImpl()));
		services.setEventDispatcher(events);
		services.setValidationRules(new ArrayList<>());
		services.updateRuntimePool();
		services.start();
		FileStageDeployer stageDeployer = add(new FileStageDeployer());
		stageDeployer.setStageConfigurationManager(stages);
		stageDeployer.setEventDispatcher(events);
		stageDeployer.setStagesDir(folder("stages"));
		try {
			stageDeployer.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		StageManagerServiceImpl stageManager = add(new StageManagerServiceImpl());
		stageManager.setStageConfigurationManager(stages);
		stageManager.setServiceConfigurationManager(services);
		ServiceProductServiceImpl serviceProduct = add(new ServiceProductServiceImpl());
		serviceProduct.setStageConfigurationManager(stages);
		serviceProduct.setServiceRuntimeProvider(serviceRuntime);
		serviceProduct.setServiceConfigurationManager(services);
		add(new RESTExposureManagerServiceImpl()).setRestAdapterConfigurationManager(add(new RESTAdapterConfigurationManagerImpl()));
		ConversionConfigurationManagerImpl conversion = add(new ConversionConfigurationManagerImpl());
		TypeManagerServiceImpl typeManager = add(new TypeManagerServiceImpl());
		typeManager.setTypeConfigurationManager(add(new TypeConfigurationManagerImpl()));
		typeManager.setConversionConfigurationManager(conversion);
		add(new ConversionManagerServiceImpl()).setConversionConfigurationManager(conversion);
	}

	/**
	 * Publishes each web service under /soap/&lt;serviceName&gt; and each REST resource under /rest.
	 */
	private void publish() {
		List<Object> resources = new ArrayList<>();
		for (Object manager : managers) {
			Class<?> type = manager.getClass();
			WebService ws = type.getAnnotation(WebService.class);
			if (ws != null) {
				endpoints.add(Endpoint.publish(getBaseUrl() + "/soap/" + serviceName(type, ws), manager));
			}
			if (type.isAnnotationPresent(Path.class)) {
				resources.add(manager);
			}
		}
		JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
		factory.setAddress(getBaseUrl() + "/rest");
		factory.setServiceBeans(resources);
		rest = factory.create();
	}

	private static String serviceName(Class<?> type, WebService ws) {
		if (!ws.serviceName().isEmpty()) {
			return ws.serviceName();
		}
		for (Class<?> contract : type.getInterfaces()) {
			if (contract.isAnnotationPresent(WebService.class)) {
				return contract.getSimpleName();
			}
		}
		return type.getSimpleName();
	}
}
