package com.pb.spectrum.platform.server.common.audit.archive;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

/**
 * Reads audit log entries from an archive. In the "json" format each file holds a JSON array of
 * entries, each with module, level, objectId, objectType, event, tags and message; a compressed
 * archive is a zip of such files.
 */
public class AuditLogImporter {

	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Hands each entry of the archive to the handler and returns how many there were.
	 */
	public long importLogs(String format, File archive, AuditLogHandler handler, boolean compressed) throws IOException {
		if (!"json".equals(format)) {
			throw new IOException("Unsupported audit log format " + format);
		}
		if (!compressed) {
			return importEntries(Files.readAllBytes(archive.toPath()), handler);
		}
		long count = 0;
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
			while (zip.getNextEntry() != null) {
				count += importEntries(zip.readAllBytes(), handler);
			}
		}
		return count;
	}

	private long importEntries(byte[] json, AuditLogHandler handler) throws IOException {
		long count = 0;
		for (JsonNode entry : mapper.readTree(json)) {
			LogEvent event = new LogEvent(entry.path("objectId").asText(null), entry.path("objectType").asText(null), entry.path("event").asText(null));
			entry.path("tags").forEach(tag -> event.tag(tag.asText()));
			handler.handle(entry.path("module").asText("Platform"), AuditLogger.Level.valueOf(entry.path("level").asText("INFO")),
					event, entry.path("message").asText(""));
			count++;
		}
		return count;
	}
}
