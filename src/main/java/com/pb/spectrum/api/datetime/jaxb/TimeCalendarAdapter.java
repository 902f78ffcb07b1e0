/*
 * Converts between Time and a Calendar for JAXB, using only time-of-day fields and returning null
 * for null.
 */
package com.pb.spectrum.api.datetime.jaxb;

import com.pb.spectrum.api.datetime.Time;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries a {@link Time} as an XML time.
 */
public class TimeCalendarAdapter extends XmlAdapter<Calendar, Time> {

	@Override
	public Time unmarshal(Calendar calendar) {
		// The date fields are ignored, and 7 ms becomes 7000000 ns for LocalTime.
		return calendar == null ? null
				: new Time(LocalTime.of(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
						calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND) * 1_000_000));
	}

	@Override
	public Calendar marshal(Time time) {
		// A Calendar needs a date, so the time is set on LocalDate.EPOCH in the server's time
		// zone.
		return time == null ? null
				: GregorianCalendar.from(LocalDate.EPOCH.atTime(time.toLocalTime()).atZone(ZoneId.systemDefault()));
	}
}
