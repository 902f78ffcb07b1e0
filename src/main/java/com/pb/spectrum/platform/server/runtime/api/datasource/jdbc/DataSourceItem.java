/*
 * A bean naming a table or view by schema, name and type, with value equality so that items can be
 * compared and kept in hash sets.
 */
package com.pb.spectrum.platform.server.runtime.api.datasource.jdbc;

import java.util.Objects;

/**
 * A table or a view of a database schema. The type is one of the flags that select what a search
 * lists.
 */
public class DataSourceItem {

	/**
	 * TABLE and VIEW are distinct bits, so TABLE | VIEW is 3.
	 */
	public static final int TABLE = 1;
	public static final int VIEW = 2;

	private String name;
	private String schema;
	private int type;

	public DataSourceItem() {
	}

	public DataSourceItem(String name, String schema, int type) {
		this.name = name;
		this.schema = schema;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object other) {
		// All three fields must match, with null-safe compares; an item with the same schema and
		// name but a different type is not equal.
		return other instanceof DataSourceItem && Objects.equals(name, ((DataSourceItem) other).name)
				&& Objects.equals(schema, ((DataSourceItem) other).schema) && type == ((DataSourceItem) other).type;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal items hash alike.
		return Objects.hash(name, schema, type);
	}

	@Override
	public String toString() {
		// For example, schema SALES, name ORDERS and type VIEW print "SALES.ORDERS(2)"; a null
		// schema prints as "null".
		return schema + "." + name + "(" + type + ")";
	}
}
