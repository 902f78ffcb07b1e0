package com.pb.spectrum.api.audit.log;

/**
 * Writes entries to the audit log of a module.
 */
public interface AuditLogger {

	enum Level {
		INFO, ERROR
	}

	/**
	 * Logs the event with a message formatted as by {@link String#format}.
	 */
	void log(String module, Level level, LogEvent event, String format, Object... args);

	void error(String module, String message);
}
