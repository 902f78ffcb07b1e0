/*
 * Serves log files from one configured directory as plain-text HTTP responses under /log. Both
 * endpoints require READ permission on the logging resource through a Spring Security check. The
 * root path passes wrapper.log to the named-file endpoint. That endpoint opens the file and hands
 * the input stream to a copier that writes it out as the response body.
 */
package com.g1.dcg.managers.logging;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.util.StreamingOutputStreamCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.StreamingOutput;

import org.springframework.security.access.prepost.PreAuthorize;

/** 
 * Read log files from the logs directory
 *
 */ 
@Manager
@Path("/log")
public class LoggingJAXRSService
{
	
	private static final String DEFAULT_LOG = "wrapper.log";
	/**
	 * Parent directory for every lookup in getLog, injected through setLogsDir.
	 */
	private String logsDir;
	
	public void setLogsDir(String logsDir)
	{
		this.logsDir = logsDir;
	}
	
	@GET
	@Path("/")
	@Produces(MediaType.TEXT_PLAIN)
	@PreAuthorize("hasPermission('log', 'Platform.Logging', 'READ')")
	public StreamingOutput getDefaultLog() throws FileNotFoundException
	{
		return getLog(DEFAULT_LOG);
	}
	
	@GET
	@Path("/{filename}")
	@Produces(MediaType.TEXT_PLAIN)
	@PreAuthorize("hasPermission('log', 'Platform.Logging', 'READ')")
	public StreamingOutput getLog(@PathParam("filename") String filename) throws FileNotFoundException
	{
		// A name such as "../x" fails the getName test below because getName returns "x". A
		// missing file fails the exists test. Both end in a FileNotFoundException that carries the
		// requested name.
		File file = new File(logsDir, filename);
		// only plain file names inside the logs directory are allowed
		if(!file.exists() || !new File(filename).getName().equals(filename))
		{
			throw new FileNotFoundException("Unable to find log file: " + filename);
		}
		return new StreamingOutputStreamCopier(new FileInputStream(file));
	}
	
}
