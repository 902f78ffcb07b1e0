/*
 * Sets up shared static state once: it registers the H2 driver through the configuration manager,
 * using the jar on the test classpath, and creates a file database with two tables and a view. It
 * then registers that database as connection "ds-h2". The tests then go through the SOAP proxy for
 * connections, drivers and live metadata, and over plain HTTP for the driver jar download. The
 * driver test deletes the driver and registers it again at its end, and the other tests depend on
 * it being there. Driver writes go through the manager, while driver reads go through the service.
 */
package com.g1.dcg.managers.datasource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.common.DataSourceManagerServiceException;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.JdbcDataSourceConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceEntity;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceItem;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Connections and drivers over SOAP, live metadata of an H2 database whose driver the server loads
 * from the H2 jar, and the download of that jar.
 */
class DataSourceManagerServiceTest {

	/**
	 * Server-side manager used directly for driver create, update and delete; the service field
	 * below is the SOAP client the assertions read through.
	 */
	private static final JdbcDataSourceConfigurationManager manager = TestServer.get().get(JdbcDataSourceConfigurationManager.class);
	private static final DataSourceManagerService service = TestServer.soap(DataSourceManagerService.class, "DataSourceManagerService");
	private static File jar;
	private static String url;

	@BeforeAll
	static void createDriverAndDatabase() throws Exception {
		// Locates the jar that holds org.h2.Driver, so the server loads the same jar the test
		// uses, and the download test can compare its bytes.
		jar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		manager.createDriver(driver("org.h2.Driver", "H2", jar.getPath()));
		// A fresh temporary directory per run keeps the database empty. A file database outlives
		// the setup connection that the try block closes, so the server's own connections see the
		// same tables.
		url = "jdbc:h2:" + Files.createTempDirectory("ds") + "/db";
		// H2 creates the database on first connect with these credentials, which is why a later
		// test connecting with "wrong" fails.
		try (Connection db = DriverManager.getConnection(url, "sa", "secret")) {
			// ORDERS does not match the "CUST.*" pattern used later, and the view lets the type
			// mask be checked.
			db.createStatement().execute("create table CUSTOMERS(ID int primary key, NAME varchar(20) not null);"
					+ "create table ORDERS(ID int); create view CUSTOMER_NAMES as select NAME from CUSTOMERS");
		}
		manager.createConnection(connection("ds-h2", url, "secret"));
	}

	private static DataSourceDriver driver(String className, String name, String file) {
		DataSourceDriver driver = new DataSourceDriver();
		driver.setDriverClassName(className);
		driver.setName(name);
		driver.setFiles(List.of(file));
		return driver;
	}

	private static DataSourceConnection connection(String name, String url, String password) {
		DataSourceConnection connection = new DataSourceConnection();
		connection.setName(name);
		// Every connection names the driver by class, so tests using these connections only work
		// while that driver is registered.
		connection.setDriver("org.h2.Driver");
		connection.setUrl(url);
		connection.setUser("sa");
		connection.setPassword(password);
		return connection;
	}

	/**
	 * Returns the raw bytes so a jar can be compared byte for byte; the path is appended after
	 * /managers/download.
	 */
	private static HttpResponse<byte[]> download(String path) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(TestServer.get().getBaseUrl() + "/managers/download" + path)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray());
	}

	@Test
	void connectionsAreCreatedUpdatedListedAndDeleted() throws Exception {
		// The name is trimmed on create: lookup by "ds-crm" finds it, and a second create under
		// that name is refused as a duplicate.
		service.createConnection(connection(" ds-crm ", "jdbc:h2:mem:crm", "a"));
		assertEquals("jdbc:h2:mem:crm", service.getConnectionByName("ds-crm").getUrl());
		assertThrows(DataSourceManagerServiceException.class, () -> service.createConnection(connection("ds-crm", "jdbc:h2:mem:x", "a")));
		// Update trims the name the same way before matching the existing connection.
		service.updateConnection(connection("ds-crm ", "jdbc:h2:mem:crm2", "a"));
		assertEquals("jdbc:h2:mem:crm2", service.getConnectionByName("ds-crm").getUrl());
		assertEquals("jdbc:h2:mem:crm2", service.getConnections().stream().filter(c -> c.getName().equals("ds-crm")).findFirst().get().getUrl());
		assertTrue(service.getConnectionNames().containsAll(List.of("ds-crm", "ds-h2")));
		service.deleteConnection("ds-crm");
		// A missing connection reads as null, while deleting or updating a missing name raises a
		// fault.
		assertNull(service.getConnectionByName("ds-crm"));
		assertThrows(DataSourceManagerServiceException.class, () -> service.deleteConnection("ds-crm"));
		assertThrows(DataSourceManagerServiceException.class, () -> service.updateConnection(connection("ds-crm", "jdbc:h2:mem:x", "a")));
	}

	@Test
	void driversAreCreatedUpdatedReadAndDeleted() throws Exception {
		manager.updateDriver(driver("org.h2.Driver", "H2 database", jar.getPath()));
		assertEquals("H2 database", service.getDataSourceDriver("org.h2.Driver").getName());
		// Index 0 holds the H2 entry here because it is the only driver registered at this point.
		assertEquals(List.of(jar.getPath()), service.getDataSourceDrivers().get(0).getFiles());
		// Creation refuses a class name already registered, a class that is not a JDBC Driver
		// (JdbcDataSource is H2's DataSource), and a class absent from the jar.
		assertThrows(DataSourceConfigurationException.class, () -> manager.createDriver(driver("org.h2.Driver", "again", jar.getPath())));
		assertThrows(DataSourceConfigurationException.class, () -> manager.createDriver(driver("org.h2.jdbcx.JdbcDataSource", "not a driver", jar.getPath())));
		assertThrows(DataSourceConfigurationException.class, () -> manager.createDriver(driver("org.none.Driver", "missing", jar.getPath())));

		// Once the driver is gone, reading it, testing a connection that uses it and downloading
		// its jar all fail.
		manager.deleteDriver("org.h2.Driver");
		assertThrows(DataSourceManagerServiceException.class, () -> service.getDataSourceDriver("org.h2.Driver"));
		assertThrows(DataSourceManagerServiceException.class, () -> service.testConnection(connection("x", url, "secret")));
		// The jar is addressed by the Base64 of its file URL string, the same encoding the
		// download test uses.
		assertEquals(404, download("/config/driver/" + Base64.getEncoder().encodeToString(jar.toURI().toURL().toString().getBytes())).statusCode());
		// Registers the driver again because the other tests share it.
		manager.createDriver(driver("org.h2.Driver", "H2", jar.getPath()));
	}

	@Test
	void testsConnectionsAndReadsTheDatabase() throws Exception {
		// Returns normally on success; a wrong password or an unknown URL scheme surfaces as a
		// service fault.
		service.testConnection(connection("x", url, "secret"));
		assertThrows(DataSourceManagerServiceException.class, () -> service.testConnection(connection("x", url, "wrong")));
		assertThrows(DataSourceManagerServiceException.class, () -> service.testConnection(connection("x", "jdbc:none:db", "secret")));

		// Entities are named schema.table, with PUBLIC being H2's default schema; columns come
		// back in declaration order.
		DataSourceEntity customers = service.getEntityMetadata("ds-h2", "PUBLIC.CUSTOMERS");
		assertEquals(List.of("ID", "NAME"), customers.getColumns().stream().map(DataSourceEntity.Column::getName).collect(Collectors.toList()));
		// Index 1 is NAME, declared varchar(20), so its type is Types.VARCHAR.
		assertEquals(java.sql.Types.VARCHAR, customers.getColumns().get(1).getSqlType());
		assertThrows(DataSourceManagerServiceException.class, () -> service.getEntityMetadata("ds-h2", "PUBLIC.NONE"));
		assertThrows(DataSourceManagerServiceException.class, () -> service.getEntityMetadata("ds-none", "PUBLIC.CUSTOMERS"));

		// The name pattern is a regular expression, and the TABLE flag alone leaves out the
		// CUSTOMER_NAMES view.
		assertEquals(Set.of(new DataSourceItem("CUSTOMERS", "PUBLIC", DataSourceItem.TABLE)),
				service.findDataSourceItems("ds-h2", "PUBLIC", "CUST.*", DataSourceItem.TABLE));
		// The type argument is a bit mask, so OR-ing TABLE and VIEW returns both kinds.
		assertEquals(Set.of(new DataSourceItem("CUSTOMERS", "PUBLIC", DataSourceItem.TABLE), new DataSourceItem("CUSTOMER_NAMES", "PUBLIC", DataSourceItem.VIEW)),
				service.findDataSourceItems("ds-h2", "PUBLIC", "CUST.*", DataSourceItem.TABLE | DataSourceItem.VIEW));
		// H2 reports the double quote as its identifier quote string.
		assertEquals("\"", service.getQuoteIdentifier(connection("x", url, "secret")));
	}

	@Test
	void downloadsTheRegisteredDriverJar() throws Exception {
		HttpResponse<byte[]> response = download("/config/driver/" + Base64.getEncoder().encodeToString(jar.toURI().toURL().toString().getBytes()));
		assertEquals(200, response.statusCode());
		// The body must equal the jar file exactly.
		assertArrayEquals(Files.readAllBytes(jar.toPath()), response.body());
		// An encoded value that names no registered jar, and an unknown category under /config,
		// both give 404.
		assertEquals(404, download("/config/driver/" + Base64.getEncoder().encodeToString("none".getBytes())).statusCode());
		assertEquals(404, download("/config/none/x").statusCode());
	}
}
