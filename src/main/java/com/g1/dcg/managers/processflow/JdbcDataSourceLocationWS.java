package com.g1.dcg.managers.processflow;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "jdbcDataSourceLocation")
@XmlType(name = "JdbcDataSourceLocation")
public class JdbcDataSourceLocationWS extends DataSourceLocationWS
{
	/**
	 * Plain JAXB bean with no cleanup override, so the inherited no-op applies; string fields
	 * start null and are stored exactly as given, with no checks.
	 */
	private String connectionName;
	private String databaseEntity;
	/**
	 * A primitive int, so an unset entity type reads 0 rather than null.
	 */
	private int databaseEntityType;
	private String whereClause;

	/**
	 * @return the connectionName
	 */
	public String getConnectionName()
	{
		return connectionName;
	}

	/**
	 * @param connectionName the connectionName to set
	 */
	public void setConnectionName(String connectionName)
	{
		this.connectionName = connectionName;
	}

	/**
	 * @return the databaseEntity
	 */
	public String getDatabaseEntity()
	{
		return databaseEntity;
	}

	/**
	 * @param databaseEntity the databaseEntity to set
	 */
	public void setDatabaseEntity(String databaseEntity)
	{
		this.databaseEntity = databaseEntity;
	}

	/**
	 * @return the databaseEntityType
	 */
	public int getDatabaseEntityType()
	{
		return databaseEntityType;
	}

	/**
	 * @param databaseEntityType the databaseEntityType to set
	 */
	public void setDatabaseEntityType(int databaseEntityType)
	{
		this.databaseEntityType = databaseEntityType;
	}

	/**
	 * @return the whereClause
	 */
	public String getWhereClause()
	{
		return whereClause;
	}

	/**
	 * @param whereClause the whereClause to set
	 */
	public void setWhereClause(String whereClause)
	{
		this.whereClause = whereClause;
	}

}
