package com.pb.spectrum.platform.server.transaction.api.service;

import java.util.Date;

/**
 * The log of service requests.
 */
public interface ServiceLoggingTransactionProvider {

	/**
	 * Drops the requests logged before the date.
	 */
	void clear(Date date);
}
