package com.pb.spectrum.platform.server.config.api.license;

import java.util.Date;

/**
 * A restriction on the number of uses; it also counts the uses so far.
 */
public class UsageRestriction extends Restriction {

	private final long usages;

	public UsageRestriction(String id, String info, Date startDate, long limit, long rolloverDuration,
			long rolloverAmount, long warningAmount, long graceAmount, long usages) {
		super("Usage", id, info, startDate, limit, rolloverDuration, rolloverAmount, warningAmount, graceAmount);
		this.usages = usages;
	}

	public long getUsages() {
		return usages;
	}
}
