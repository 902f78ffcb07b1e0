package com.pb.spectrum.api.datetime;

import java.io.Serializable;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * A time of day, to the millisecond, without a date or time zone.
 */
public class Time implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LocalTime value;

	public Time(LocalTime value) {
		this.value = value;
	}

	/**
	 * The time of day of the instant in this server's time zone.
	 */
	public Time(java.util.Date date) {
		this(date.toInstant().atZone(ZoneId.systemDefault()).toLocalTime());
	}

	public LocalTime toLocalTime() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Time && value.equals(((Time) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
