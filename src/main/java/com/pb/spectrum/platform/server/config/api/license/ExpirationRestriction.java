package com.pb.spectrum.platform.server.config.api.license;

import java.util.Date;

/**
 * A restriction that ends the licence a number of days (its limit) after its start date.
 */
public class ExpirationRestriction extends Restriction {

	public ExpirationRestriction(String id, String info, Date startDate, long limit, long rolloverDuration,
			long rolloverAmount, long warningAmount, long graceAmount) {
		super("Expiration", id, info, startDate, limit, rolloverDuration, rolloverAmount, warningAmount, graceAmount);
	}
}
