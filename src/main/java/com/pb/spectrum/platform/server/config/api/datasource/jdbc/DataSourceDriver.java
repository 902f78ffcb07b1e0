package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * A JDBC driver, identified by its driver class name: a label and the paths of the jar files on
 * this server that hold it.
 */
@NodeEntity(name = "DataSourceDriver")
public class DataSourceDriver {

	@Id
	private String driverClassName;

	@Property
	private String name;

	@Property
	private List<String> files = new ArrayList<>();

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getFiles() {
		return files;
	}

	public void setFiles(List<String> files) {
		this.files = files;
	}

	@Override
	public String toString() {
		return "DataSourceDriver[driverClassName=" + driverClassName + ", name=" + name + ", files=" + files + "]";
	}
}
