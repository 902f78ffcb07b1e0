package com.pb.spectrum.api.persistence.index.search;

import java.io.Serializable;

/**
 * Builds a range; each bound given is kept on the builder, a later one of the same side replacing
 * an earlier one.
 */
public class RangeBuilder {

	private Serializable lower;
	private boolean lowerInclusive;
	private Serializable upper;
	private boolean upperInclusive;

	public static RangeBuilder builder() {
		return new RangeBuilder();
	}

	public RangeBuilder lt(Serializable value) {
		return upper(value, false);
	}

	public RangeBuilder lte(Serializable value) {
		return upper(value, true);
	}

	public RangeBuilder gt(Serializable value) {
		return lower(value, false);
	}

	public RangeBuilder gte(Serializable value) {
		return lower(value, true);
	}

	private RangeBuilder upper(Serializable value, boolean inclusive) {
		upper = value;
		upperInclusive = inclusive;
		return this;
	}

	private RangeBuilder lower(Serializable value, boolean inclusive) {
		lower = value;
		lowerInclusive = inclusive;
		return this;
	}

	public Range build() {
		return new Range(lower, lowerInclusive, upper, upperInclusive);
	}
}
