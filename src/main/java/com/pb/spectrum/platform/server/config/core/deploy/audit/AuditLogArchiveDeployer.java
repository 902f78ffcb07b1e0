/*
 * Deploys audit log archives whose file name ends in _audit.zip by importing their JSON entries
 * through the injected importer and handler. The archive is then deleted and the import is
 * recorded both in the audit log and in the application log. start must run before deploy, because
 * it creates the audit logger that deploy uses. Undeploying does nothing, so imported entries stay
 * in place.
 */
package com.pb.spectrum.platform.server.config.core.deploy.audit;

import com.g1.dcg.server.deploy.AbstractDeployer;
import com.g1.dcg.server.deploy.DeploymentException;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.platform.server.common.audit.archive.AuditLogImporter;
import com.pb.spectrum.platform.server.common.audit.core.AuditLogManager;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditLogArchiveDeployer extends AbstractDeployer
{
	private static final Logger logger = LoggerFactory.getLogger(AuditLogArchiveDeployer.class);
	private static final String AUDIT_ARCHIVE_EXTENTION = "_audit.zip";

	private AuditLogImporter auditLogImporter;
	private AuditLogHandler auditLogHandler;
	private AuditLogManager auditLogManager;
	private AuditLogger auditLogger;


	public void setAuditLogImporter(AuditLogImporter auditLogImporter)
	{
		this.auditLogImporter = auditLogImporter;
	}


	public void setAuditLogHandler(AuditLogHandler auditLogHandler)
	{
		this.auditLogHandler = auditLogHandler;
	}


	public void setAuditLogManager(AuditLogManager auditLogManager)
	{
		this.auditLogManager = auditLogManager;
	}


	@Override
	public void start()
	{
		super.start();
		auditLogger = auditLogManager.getLoggerFactory("Platform").getLogger(AuditLogArchiveDeployer.class);
	}


	@Override
	public boolean accepts(URL url)
	{
		// Matches on the suffix of the URL's file part, so reports_audit.zip is accepted and
		// reports_audit.zip.bak is not.
		return url.getFile().endsWith(AUDIT_ARCHIVE_EXTENTION);
	}


	@Override
	public void deploy(URL url) throws DeploymentException
	{
		try
		{
			final File archiveFile = new File(url.getFile());
			// A missing archive is skipped without error, so deploying a file that no longer
			// exists does nothing.
			if (archiveFile.exists())
			{
				long count = auditLogImporter.importLogs("json", archiveFile, auditLogHandler, true);
				// The archive is deleted only after importLogs returns, so an IOException from the
				// import leaves the file in place and is rethrown as a DeploymentException.
				archiveFile.delete();

				LogEvent event = new LogEvent();
				event.setObjectId("Audit Log");
				event.setObjectType("Audit Log");
				event.setEvent("Update");
				event.tag("Configuration", "Audit");

				auditLogger.log("Platform", AuditLogger.Level.INFO, event, "Deployed audit log archive %s: %d entries", archiveFile.getName(), count);
				logger.info("Deployed audit log archive {}: {} entries", archiveFile.getName(), count);
			}
		}
		catch (IOException e)
		{
			throw new DeploymentException("Error deploying audit log archive " + url, e);
		}
	}


	@Override
	public void undeploy(URL url) throws DeploymentException
	{
		// Ignore
	}


	@Override
	protected void undeployAll() throws DeploymentException
	{
		// Ignore
	}
}
