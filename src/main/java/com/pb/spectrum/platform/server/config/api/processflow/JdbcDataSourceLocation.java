/*
 * A mutable JAXB bean, written and read through its fields, that picks a database object of a
 * named JDBC connection and filters its rows with a where clause.
 */
package com.pb.spectrum.platform.server.config.api.processflow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A table or view of a JDBC connection, with the rows a where clause picks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JdbcDataSourceLocation extends DataSourceInterfaceLocation {

	/**
	 * Refers to the connection by name only; nothing here checks that the name exists.
	 */
	private String connectionName;
	private String databaseEntity;
	/**
	 * An int code for the kind of database object, kept as given; this class gives no value its
	 * meaning.
	 */
	private int databaseEntityType;
	private String whereClause;

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getDatabaseEntity() {
		return databaseEntity;
	}

	public void setDatabaseEntity(String databaseEntity) {
		this.databaseEntity = databaseEntity;
	}

	public int getDatabaseEntityType() {
		return databaseEntityType;
	}

	public void setDatabaseEntityType(int databaseEntityType) {
		this.databaseEntityType = databaseEntityType;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
}
