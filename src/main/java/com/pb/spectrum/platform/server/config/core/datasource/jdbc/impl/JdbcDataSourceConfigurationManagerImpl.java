/*
 * Keeps JDBC connection definitions and driver definitions in the store, and uses loaded drivers
 * to open connections and read database metadata. Connections are keyed by name, and each one gets
 * an access-control entry when it is created and loses it when it is deleted. Each driver exists
 * twice: as its stored definition and as an in-memory Driver instance built by register, which
 * withMetaData looks up by the connection's driver class name. The methods that change state are
 * synchronized on the manager, and both maps are concurrent so the map of registered files can be
 * read from outside. start() must run before any other call.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.ConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.JdbcDataSourceConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceEntity;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the JDBC connections (by name) and drivers (by driver class name) in the store. Each driver is
 * loaded from its jar files through a class loader of its own, and each of its jar files is registered
 * for download under the file's URL.
 */
public class JdbcDataSourceConfigurationManagerImpl implements JdbcDataSourceConfigurationManager {

	private static final Logger logger = LoggerFactory.getLogger(JdbcDataSourceConfigurationManagerImpl.class);

	/**
	 * A jar file of a registered driver.
	 */
	public static class RegisteredJdbcDriverEntry {

		/**
		 * The class name of the driver this jar belongs to; register and deleteDriver match on it
		 * to drop all of a driver's files.
		 */
		private final String driverClassName;
		private final File file;

		RegisteredJdbcDriverEntry(String driverClassName, File file) {
			this.driverClassName = driverClassName;
			this.file = file;
		}

		public File getFile() {
			return file;
		}

		@Override
		public String toString() {
			return driverClassName + " " + file;
		}
	}

	private EntityManager entityManager;
	private AclConfigurationManager aclConfigurationManager;
	/**
	 * Driver instances built by register, keyed by driver class name; the map starts empty and is
	 * filled only through createDriver or updateDriver, including when deployAutoDeployedDriver
	 * calls them.
	 */
	private final Map<String, Driver> drivers = new ConcurrentHashMap<>();
	/**
	 * One entry per jar URL string, such as file:/opt/drivers/x.jar; if two drivers list the same
	 * jar, the later registration owns that URL.
	 */
	private final Map<String, RegisteredJdbcDriverEntry> registeredJdbcDrivers = new ConcurrentHashMap<>();

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void setAclConfigurationManager(AclConfigurationManager aclConfigurationManager) {
		this.aclConfigurationManager = aclConfigurationManager;
	}

	/**
	 * The jar files of the registered drivers by their URL, kept up to date by this manager.
	 */
	public Map<String, RegisteredJdbcDriverEntry> getRegisteredJdbcDrivers() {
		// Hands out the live map, so callers see later registrations and removals as they happen.
		return registeredJdbcDrivers;
	}

	/**
	 * Registers both entity types and the connection ACL type that createConnection and
	 * deleteConnection pass to the ACL manager.
	 */
	public void start() {
		entityManager.registerEntity(DataSourceConnection.class);
		entityManager.registerEntity(DataSourceDriver.class);
		aclConfigurationManager.registerType(JDBC_CONNECTION_ACL_TYPE, 15, true);
	}

	@Override
	public synchronized void createConnection(DataSourceConnection connection) throws DataSourceConfigurationException {
		if (connection.getName() == null || connection.getName().isEmpty()) {
			throw new DataSourceConfigurationException("A connection needs a name");
		}
		// The name is the key, so a second connection with an existing name is refused instead of
		// overwriting it; the ACE is created only after the persist has returned.
		if (entityManager.find(DataSourceConnection.class, connection.getName()) != null) {
			throw new DataSourceConfigurationException("A connection named " + connection.getName() + " exists already");
		}
		entityManager.persist(connection);
		aclConfigurationManager.createAce(JDBC_CONNECTION_ACL_TYPE, connection.getName());
	}

	@Override
	public synchronized void deleteConnection(String connectionName) throws DataSourceConfigurationException {
		// Throws ConnectionNotFoundException for an unknown name, so nothing is removed and no ACE
		// is touched.
		getConnectionByName(connectionName);
		entityManager.remove(DataSourceConnection.class, connectionName);
		aclConfigurationManager.deleteAce(JDBC_CONNECTION_ACL_TYPE, connectionName);
	}

	@Override
	public synchronized void updateConnection(DataSourceConnection connection) throws DataSourceConfigurationException {
		// Only an existing name can be updated; the ACE is left alone because the name it is keyed
		// by stays the same.
		getConnectionByName(connection.getName());
		entityManager.persist(connection);
	}

	@Override
	public DataSourceConnection getConnectionByName(String name) throws DataSourceConfigurationException {
		// A null name skips the store lookup and ends in the same not-found exception.
		DataSourceConnection connection = name == null ? null : entityManager.find(DataSourceConnection.class, name);
		if (connection == null) {
			throw new ConnectionNotFoundException("No connection named " + name);
		}
		return connection;
	}

	@Override
	public List<DataSourceConnection> listConnections() {
		return entityManager.<DataSourceConnection>createQuery(
				entityManager.createStatementBuilder().select(DataSourceConnection.class)).execute().asList();
	}

	@Override
	public synchronized void createDriver(DataSourceDriver driver) throws DataSourceConfigurationException {
		// The duplicate check looks at the drivers loaded in memory, not at the store; a null
		// class name is refused here as well.
		if (driver.getDriverClassName() == null || drivers.containsKey(driver.getDriverClassName())) {
			throw new DataSourceConfigurationException("A driver " + driver.getDriverClassName() + " exists already");
		}
		register(driver);
	}

	@Override
	public synchronized void updateDriver(DataSourceDriver driver) throws DataSourceConfigurationException {
		// Fails when the store has no driver of that class; register then reloads the driver from
		// its possibly changed file list.
		getDriverByName(driver.getDriverClassName());
		register(driver);
	}

	@Override
	public synchronized void deleteDriver(String driverClassName) throws DataSourceConfigurationException {
		getDriverByName(driverClassName);
		// Connections that name this driver stay stored, but withMetaData will report no driver
		// for them from now on.
		entityManager.remove(DataSourceDriver.class, driverClassName);
		drivers.remove(driverClassName);
		registeredJdbcDrivers.values().removeIf(entry -> entry.driverClassName.equals(driverClassName));
	}

	@Override
	public DataSourceDriver getDriverByName(String driverClassName) throws DataSourceConfigurationException {
		DataSourceDriver driver = driverClassName == null ? null : entityManager.find(DataSourceDriver.class, driverClassName);
		if (driver == null) {
			throw new DataSourceConfigurationException("No driver " + driverClassName);
		}
		return driver;
	}

	@Override
	public List<DataSourceDriver> listDataSourceDrivers() {
		return entityManager.<DataSourceDriver>createQuery(
				entityManager.createStatementBuilder().select(DataSourceDriver.class)).execute().asList();
	}

	/**
	 * Creates the driver, or updates it when one of its class is stored.
	 */
	@Override
	public synchronized void deployAutoDeployedDriver(DataSourceDriver driver, boolean isFileExist) throws DataSourceConfigurationException {
		// Chooses between update and create by whether the class is loaded in memory, not by what
		// the store holds.
		if (drivers.containsKey(driver.getDriverClassName())) {
			updateDriver(driver);
		} else {
			createDriver(driver);
		}
	}

	@Override
	public synchronized void unDeployAutoDeployedDriver(String id) {
		try {
			// Failures such as an unknown class name are logged as warnings instead of thrown, so
			// a second undeploy of the same id only logs.
			deleteDriver(id);
		} catch (DataSourceConfigurationException e) {
			logger.warn("Cannot undeploy driver {}: {}", id, e.getMessage());
		}
	}

	/**
	 * Loads the driver class from the driver's jar files, then stores the driver and registers its files.
	 */
	private void register(DataSourceDriver driver) throws DataSourceConfigurationException {
		String className = driver.getDriverClassName();
		// One URL per listed file, in list order; index i in urls matches index i in
		// driver.getFiles(), and the registration loop below depends on that.
		URL[] urls = new URL[driver.getFiles().size()];
		try {
			for (int i = 0; i < urls.length; i++) {
				urls[i] = new File(driver.getFiles().get(i)).toURI().toURL();
			}
			// With the platform class loader as parent, application classes stay out of view, so
			// the driver and its dependencies come from the listed jars or the JDK itself.
			ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
			// Class.forName with initialize true runs the driver's static initializer; the
			// instance comes from its no-argument constructor, and the cast fails for a class that
			// is not a java.sql.Driver.
			drivers.put(className, (Driver) Class.forName(className, true, loader).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException | ClassCastException | MalformedURLException | LinkageError e) {
			// Any load failure, such as a bad path or a missing class, becomes a
			// DataSourceConfigurationException before the store or the file registrations are
			// touched.
			throw new DataSourceConfigurationException("Cannot load driver " + className + " from " + driver.getFiles() + ": " + e);
		}
		entityManager.persist(driver);
		// Old registrations of this class are cleared first, so updating a driver from [a.jar,
		// b.jar] to [b.jar] leaves only b.jar's URL registered.
		registeredJdbcDrivers.values().removeIf(entry -> entry.driverClassName.equals(className));
		for (int i = 0; i < urls.length; i++) {
			registeredJdbcDrivers.put(urls[i].toString(), new RegisteredJdbcDriverEntry(className, new File(driver.getFiles().get(i))));
		}
	}

	/**
	 * Work on the metadata of an open database connection.
	 */
	private interface MetaDataWork<T> {
		T run(DatabaseMetaData metaData) throws SQLException;
	}

	/**
	 * Opens the connection through the registered driver it names, runs the work on its metadata and
	 * closes it.
	 */
	private <T> T withMetaData(DataSourceConnection connection, MetaDataWork<T> work) throws DataSourceConfigurationException {
		// Only drivers loaded by this manager count, so a stored driver that register never loaded
		// is treated as missing.
		Driver driver = connection.getDriver() == null ? null : drivers.get(connection.getDriver());
		if (driver == null) {
			throw new DataSourceConfigurationException("No driver " + connection.getDriver());
		}
		Properties properties = new Properties();
		// A user or password that is not set is left out of the properties rather than sent as an
		// empty string.
		if (connection.getUser() != null) {
			properties.setProperty("user", connection.getUser());
		}
		if (connection.getPassword() != null) {
			properties.setProperty("password", connection.getPassword());
		}
		// Under the JDBC Driver contract, connect returns null when the driver does not accept the
		// URL; try-with-resources closes the connection after the work, whether the work returns
		// or throws.
		try (Connection jdbc = driver.connect(connection.getUrl(), properties)) {
			if (jdbc == null) {
				throw new DataSourceConfigurationException("The driver " + connection.getDriver() + " does not take the URL " + connection.getUrl());
			}
			return work.run(jdbc.getMetaData());
		} catch (SQLException e) {
			// The new exception carries only the message of the SQL exception.
			throw new DataSourceConfigurationException(e.getMessage());
		}
	}

	@Override
	public void testConnection(DataSourceConnection connection) throws DataSourceConfigurationException {
		// The work does nothing, so success means the driver accepted the URL, connected and
		// returned metadata.
		withMetaData(connection, metaData -> null);
	}

	/**
	 * The columns of one table or view, named "schema.name" or "name".
	 */
	@Override
	public DataSourceEntity getEntityMetadata(DataSourceConnection connection, String entityName) throws DataSourceConfigurationException {
		// The last dot splits schema from table: sales.orders reads table orders in schema sales,
		// a.b.c reads table c in schema a.b, and plain orders (dot is -1) reads orders with a null
		// schema, which JDBC takes as not narrowing by schema.
		int dot = entityName.lastIndexOf('.');
		DataSourceEntity entity = new DataSourceEntity();
		entity.setName(entityName);
		withMetaData(connection, metaData -> {
			// A null catalog means the catalog is not used to narrow the search; the result set is
			// closed as soon as the columns are read.
			try (ResultSet columns = metaData.getColumns(null, dot < 0 ? null : entityName.substring(0, dot), entityName.substring(dot + 1), null)) {
				while (columns.next()) {
					// Only columnNullable counts as nullable; columnNoNulls and
					// columnNullableUnknown both give false.
					entity.getColumns().add(new DataSourceEntity.Column(columns.getString("COLUMN_NAME"), columns.getInt("DATA_TYPE"),
							columns.getString("TYPE_NAME"), columns.getInt("NULLABLE") == DatabaseMetaData.columnNullable));
				}
			}
			return entity;
		});
		// Finding no columns is taken to mean there is no such table or view, because the metadata
		// lookup raises no error for an unknown name.
		if (entity.getColumns().isEmpty()) {
			throw new DataSourceConfigurationException("No table or view " + entityName);
		}
		return entity;
	}

	/**
	 * The tables (flag {@link DataSourceItem#TABLE}) and views (flag {@link DataSourceItem#VIEW}) of
	 * the schema whose whole names match the regular expression; a null expression matches all.
	 */
	@Override
	public Set<DataSourceItem> findDataSourceItems(DataSourceConnection connection, String schema, String regexFilterPattern, int queryFlags)
			throws DataSourceConfigurationException {
		// Compiled before connecting, so an invalid expression fails with PatternSyntaxException
		// without opening a connection; matches() needs the whole name to match, so ord matches no
		// table named orders.
		Pattern pattern = Pattern.compile(regexFilterPattern == null ? ".*" : regexFilterPattern);
		return withMetaData(connection, metaData -> {
			Set<DataSourceItem> items = new LinkedHashSet<>();
			// Tables are read before views, so all matching tables come first in the
			// LinkedHashSet; a kind whose bit is clear in queryFlags is skipped, so flags with
			// neither bit give an empty set.
			for (int type : new int[] {DataSourceItem.TABLE, DataSourceItem.VIEW}) {
				if ((queryFlags & type) == 0) {
					continue;
				}
				// The name pattern % lists every name, and filtering by the regular expression
				// happens afterwards in Java; a null schema leaves the schema unconstrained.
				try (ResultSet tables = metaData.getTables(null, schema, "%", new String[] {type == DataSourceItem.TABLE ? "TABLE" : "VIEW"})) {
					while (tables.next()) {
						if (pattern.matcher(tables.getString("TABLE_NAME")).matches()) {
							items.add(new DataSourceItem(tables.getString("TABLE_NAME"), tables.getString("TABLE_SCHEM"), type));
						}
					}
				}
			}
			return items;
		});
	}

	@Override
	public String getQuoteIdentifier(DataSourceConnection connection) throws DataSourceConfigurationException {
		// Under JDBC, the result is a single space when the database does not support quoting
		// identifiers.
		return withMetaData(connection, DatabaseMetaData::getIdentifierQuoteString);
	}
}
