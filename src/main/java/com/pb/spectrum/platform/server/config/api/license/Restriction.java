/*
 * Holds, fixed at construction, one limit of a licensed mode; the subclasses pass a fixed type
 * word, Expiration or Usage, while this class takes any type it is given.
 */
package com.pb.spectrum.platform.server.config.api.license;

import java.util.Date;

/**
 * A limit on a licensed mode, counted from its start date. The amounts are in the unit of its type.
 */
public class Restriction {

	/**
	 * The unit of every amount below depends on this word; for an Expiration it is days.
	 */
	private final String type;
	private final String id;
	private final String info;
	/**
	 * A Date is mutable and is returned as the same object, so a caller's change to it alters this
	 * restriction.
	 */
	private final Date startDate;
	private final long limit;
	private final long rolloverDuration;
	private final long rolloverAmount;
	private final long warningAmount;
	private final long graceAmount;

	public Restriction(String type, String id, String info, Date startDate, long limit, long rolloverDuration,
			long rolloverAmount, long warningAmount, long graceAmount) {
		this.type = type;
		this.id = id;
		this.info = info;
		this.startDate = startDate;
		this.limit = limit;
		this.rolloverDuration = rolloverDuration;
		this.rolloverAmount = rolloverAmount;
		this.warningAmount = warningAmount;
		this.graceAmount = graceAmount;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public Date getStartDate() {
		return startDate;
	}

	public long getLimit() {
		return limit;
	}

	public long getRolloverDuration() {
		return rolloverDuration;
	}

	public long getRolloverAmount() {
		return rolloverAmount;
	}

	public long getWarningAmount() {
		return warningAmount;
	}

	public long getGraceAmount() {
		return graceAmount;
	}
}
