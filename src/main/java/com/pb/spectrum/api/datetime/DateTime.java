package com.pb.spectrum.api.datetime;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * A day and a time of day, to the millisecond, without a time zone.
 */
public class DateTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LocalDateTime value;

	public DateTime(LocalDateTime value) {
		this.value = value;
	}

	/**
	 * The day and time of the instant in this server's time zone.
	 */
	public DateTime(java.util.Date date) {
		this(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
	}

	public LocalDateTime toLocalDateTime() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DateTime && value.equals(((DateTime) o).value);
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
