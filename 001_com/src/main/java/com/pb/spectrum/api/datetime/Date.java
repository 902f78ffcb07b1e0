package com.pb.spectrum.api.datetime;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * A calendar day, without time of day or time zone.
 */
public class Date {

	private final LocalDate day;

	/**
	 * @param month 1 for January to 12 for December
	 */
	public Date(int year, int month, int day) {
		this.day = LocalDate.of(year, month, day);
	}

	/**
	 * The day on which the given instant falls in the default time zone.
	 */
	public Date(java.util.Date date) {
		this.day = LocalDate.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}

	/**
	 * Days from this day to the other: negative when the other day comes first.
	 */
	public int daysBetween(Date other) {
		return (int) ChronoUnit.DAYS.between(day, other.day);
	}
}
