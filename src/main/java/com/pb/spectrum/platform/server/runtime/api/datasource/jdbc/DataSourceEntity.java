/*
 * A bean describing a table or view, its name and its columns in a list. The toString methods give
 * a short form for logs: with columns ID of type INTEGER and NAME of type VARCHAR on table
 * CUSTOMER, it prints "CUSTOMER[ID INTEGER, NAME VARCHAR]".
 */
package com.pb.spectrum.platform.server.runtime.api.datasource.jdbc;

import java.util.ArrayList;
import java.util.List;

/**
 * A table or view of a database and its columns.
 */
public class DataSourceEntity {

	/**
	 * A column: its name, its java.sql.Types code, the database's type name and whether it takes null.
	 */
	public static class Column {

		private String name;
		private int sqlType;
		private String typeName;
		private boolean nullable;

		/**
		 * Leaves the name and type name null, the code 0 and nullable false until the setters fill
		 * them.
		 */
		public Column() {
		}

		public Column(String name, int sqlType, String typeName, boolean nullable) {
			this.name = name;
			this.sqlType = sqlType;
			this.typeName = typeName;
			this.nullable = nullable;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getSqlType() {
			return sqlType;
		}

		public void setSqlType(int sqlType) {
			this.sqlType = sqlType;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public boolean isNullable() {
			return nullable;
		}

		public void setNullable(boolean nullable) {
			this.nullable = nullable;
		}

		@Override
		public String toString() {
			// Shows only the name and the database's type name; the code and nullability are left
			// out.
			return name + " " + typeName;
		}
	}

	private String name;
	/**
	 * Starts empty; setColumns replaces the list itself rather than copying into it.
	 */
	private List<Column> columns = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}

	@Override
	public String toString() {
		// Relies on the list's own toString, which wraps the columns in brackets and separates
		// them with ", ".
		return name + columns;
	}
}
