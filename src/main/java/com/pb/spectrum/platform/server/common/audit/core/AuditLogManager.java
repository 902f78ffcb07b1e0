package com.pb.spectrum.platform.server.common.audit.core;

import com.pb.spectrum.api.audit.log.AuditLogger;

/**
 * Hands out the audit loggers of each module; all of them write to the one audit log.
 */
public class AuditLogManager {

	/**
	 * The audit loggers of one module.
	 */
	public interface LoggerFactory {
		AuditLogger getLogger(Class<?> type);
	}

	private AuditLogger auditLogger;

	public void setAuditLogger(AuditLogger auditLogger) {
		this.auditLogger = auditLogger;
	}

	public LoggerFactory getLoggerFactory(String module) {
		return type -> auditLogger;
	}
}
