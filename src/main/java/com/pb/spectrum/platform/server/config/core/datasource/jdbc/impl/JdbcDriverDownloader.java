/*
 * Serves registered JDBC driver files through a file download endpoint. The request id is
 * Base64-decoded into a URL string and looked up in the injected driver map. The entry's file is
 * returned, or null when nothing is registered under that key.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.api.remoting.download.FileDownload;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.JdbcDataSourceConfigurationManagerImpl.RegisteredJdbcDriverEntry;

import java.io.File;
import java.util.Base64;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcDriverDownloader
{
	private static final Logger logger = LoggerFactory.getLogger(JdbcDriverDownloader.class);
	private static final String DRIVER_ENDPOINT = "/config/driver/";

	private Map<String, RegisteredJdbcDriverEntry> registeredJdbcDrivers;


	public void setRegisteredJdbcDrivers(Map<String, RegisteredJdbcDriverEntry> registeredJdbcDrivers)
	{
		this.registeredJdbcDrivers = registeredJdbcDrivers;
	}


	@FileDownload(urlPath = DRIVER_ENDPOINT)
	public synchronized File getDriver(String base64EncodedId)
	{
		// Decoding uses the platform default charset, and input that is not valid Base64 makes the
		// decoder throw IllegalArgumentException.
		String url = new String(Base64.getDecoder().decode(base64EncodedId));
		RegisteredJdbcDriverEntry registeredJdbcDriverEntry = registeredJdbcDrivers.get(url);
		logger.info("Downloading driver: {} --> {}", url, registeredJdbcDriverEntry);
		return registeredJdbcDriverEntry != null ? registeredJdbcDriverEntry.getFile() : null;
	}
}
