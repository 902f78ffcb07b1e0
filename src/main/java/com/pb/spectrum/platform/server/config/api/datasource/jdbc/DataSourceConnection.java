/*
 * Holds one named JDBC connection as a stored node keyed by its name, with a getter and setter for
 * each of its five parts.
 */
package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

/**
 * A named JDBC connection: the class name of its driver, the database URL and the credentials.
 */
@NodeEntity(name = "DataSourceConnection")
public class DataSourceConnection {

	/**
	 * Serves as the node's id, so the name alone identifies a stored connection.
	 */
	@Id
	private String name;

	@Property
	private String driver;

	@Property
	private String url;

	@Property
	private String user;

	@Property
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		// Lists every field except the password, so the printed form never contains it.
		return "DataSourceConnection[name=" + name + ", driver=" + driver + ", url=" + url + ", user=" + user + "]";
	}
}
