package com.pb.spectrum.api.datetime;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * A calendar day, without time of day or time zone.
 */
public class Date implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LocalDate value;

	/**
	 * @param month 1 for January to 12 for December
	 */
	public Date(int year, int month, int day) {
		value = LocalDate.of(year, month, day);
	}

	/**
	 * The day of the instant in this server's time zone.
	 */
	public Date(java.util.Date date) {
		value = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	public LocalDate toLocalDate() {
		return value;
	}

	/**
	 * The days from this date to the other: negative when the other is earlier.
	 */
	public int daysBetween(Date other) {
		return (int) ChronoUnit.DAYS.between(value, other.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Date && value.equals(((Date) o).value);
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
