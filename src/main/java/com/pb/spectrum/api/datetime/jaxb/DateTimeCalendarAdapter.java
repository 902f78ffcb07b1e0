/*
 * Converts between DateTime and a Calendar for JAXB, reading the calendar's own fields so the
 * wall-clock values are kept as they are, and returning null for null.
 */
package com.pb.spectrum.api.datetime.jaxb;

import com.pb.spectrum.api.datetime.DateTime;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries a {@link DateTime} as an XML date and time.
 */
public class DateTimeCalendarAdapter extends XmlAdapter<Calendar, DateTime> {

	@Override
	public DateTime unmarshal(Calendar calendar) {
		// MONTH is zero-based, hence the +1, and milliseconds become nanoseconds by multiplying by
		// 1,000,000, so 250 ms gives 250000000 ns.
		return calendar == null ? null
				: new DateTime(LocalDateTime.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
						calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND) * 1_000_000));
	}

	@Override
	public Calendar marshal(DateTime dateTime) {
		// The zone-less value is placed in the server's time zone to give the instant a Calendar
		// needs.
		return dateTime == null ? null : GregorianCalendar.from(dateTime.toLocalDateTime().atZone(ZoneId.systemDefault()));
	}
}
