package com.pb.spectrum.api.audit.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the audit log: writes each entry to the server's slf4j log, under the logger
 * "audit.&lt;module&gt;".
 */
public class Slf4jAuditLogger implements AuditLogger {

	@Override
	public void log(String module, Level level, LogEvent event, String format, Object... args) {
		String message = String.format(format, args);
		Logger log = LoggerFactory.getLogger("audit." + module);
		if (level == Level.ERROR) {
			log.error("{} {} {} {}: {}", event.getEvent(), event.getObjectType(), event.getObjectId(), event.getTags(), message);
		} else {
			log.info("{} {} {} {}: {}", event.getEvent(), event.getObjectType(), event.getObjectId(), event.getTags(), message);
		}
	}

	@Override
	public void error(String module, String message) {
		LoggerFactory.getLogger("audit." + module).error(message);
	}
}
