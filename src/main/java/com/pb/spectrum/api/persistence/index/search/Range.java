package com.pb.spectrum.api.persistence.index.search;

import java.io.Serializable;

/**
 * Bounds on a field's value, each optional and inclusive or not, made by {@link RangeBuilder}.
 */
public class Range {

	private final Serializable lower;
	private final boolean lowerInclusive;
	private final Serializable upper;
	private final boolean upperInclusive;

	Range(Serializable lower, boolean lowerInclusive, Serializable upper, boolean upperInclusive) {
		this.lower = lower;
		this.lowerInclusive = lowerInclusive;
		this.upper = upper;
		this.upperInclusive = upperInclusive;
	}

	/**
	 * Whether a value lies within the bounds; a missing value lies within none.
	 */
	public boolean contains(Object value) {
		if (value == null) {
			return false;
		}
		if (lower != null) {
			int c = compare(value, lower);
			if (c < 0 || c == 0 && !lowerInclusive) {
				return false;
			}
		}
		if (upper != null) {
			int c = compare(value, upper);
			return c < 0 || c == 0 && upperInclusive;
		}
		return true;
	}

	/**
	 * Orders two index values: numbers by value, dates and strings naturally, enums by name, and
	 * values of other kinds by their text.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		Object x = a instanceof Enum<?> ? ((Enum<?>) a).name() : a;
		Object y = b instanceof Enum<?> ? ((Enum<?>) b).name() : b;
		if (x instanceof Comparable && x.getClass().isInstance(y)) {
			return ((Comparable) x).compareTo(y);
		}
		return String.valueOf(x).compareTo(String.valueOf(y));
	}
}
