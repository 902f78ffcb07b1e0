package com.pb.spectrum.platform.server.common.audit.model;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;

/**
 * Writes audit entries that come from elsewhere, such as an imported archive, into the audit log.
 */
public class AuditLogHandler {

	private AuditLogger auditLogger;

	public void setAuditLogger(AuditLogger auditLogger) {
		this.auditLogger = auditLogger;
	}

	public void handle(String module, AuditLogger.Level level, LogEvent event, String message) {
		auditLogger.log(module, level, event, "%s", message);
	}
}
