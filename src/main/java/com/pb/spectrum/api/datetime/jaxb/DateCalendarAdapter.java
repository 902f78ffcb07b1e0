/*
 * Converts between the calendar-day Date and a Calendar for JAXB, returning null for null in both
 * directions.
 */
package com.pb.spectrum.api.datetime.jaxb;

import com.pb.spectrum.api.datetime.Date;

import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries a {@link Date} as an XML date.
 */
public class DateCalendarAdapter extends XmlAdapter<Calendar, Date> {

	@Override
	public Date unmarshal(Calendar calendar) {
		// Calendar.MONTH counts January as 0, so 1 is added to give Date its 1 to 12 month.
		return calendar == null ? null
				: new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public Calendar marshal(Date date) {
		// The time fields are set to midnight at the start of the day in the server's time zone.
		return date == null ? null : GregorianCalendar.from(date.toLocalDate().atStartOfDay(ZoneId.systemDefault()));
	}
}
