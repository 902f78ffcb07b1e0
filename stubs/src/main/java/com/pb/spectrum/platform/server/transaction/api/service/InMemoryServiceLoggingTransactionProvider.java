package com.pb.spectrum.platform.server.transaction.api.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the service transaction log: keeps the logged service requests in memory, each
 * with the service's name and the time it was made.
 */
public class InMemoryServiceLoggingTransactionProvider implements ServiceLoggingTransactionProvider {

	public record Entry(String serviceName, Date date) {
	}

	private final List<Entry> entries = new ArrayList<>();

	public synchronized void log(String serviceName, Date date) {
		entries.add(new Entry(serviceName, date));
	}

	public synchronized List<Entry> getEntries() {
		return new ArrayList<>(entries);
	}

	@Override
	public synchronized void clear(Date date) {
		entries.removeIf(entry -> entry.date().before(date));
	}
}
