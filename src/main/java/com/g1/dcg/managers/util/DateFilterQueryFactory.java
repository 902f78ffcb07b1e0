/*
 * Builds range queries on a date field from filter values passed as XMLGregorianCalendar
 * variables. A filter text containing " and " becomes an inclusive range from "value" to "value2".
 * "=" becomes an inclusive range starting at "value" and ending 86399 seconds later. Any other
 * operator gives a one-sided range from "value".
 */
package com.g1.dcg.managers.util;

import com.pb.spectrum.api.persistence.index.search.Query;
import com.pb.spectrum.api.persistence.index.search.QueryBuilder;
import com.pb.spectrum.api.persistence.index.search.RangeBuilder;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class DateFilterQueryFactory extends AbstractFilterQueryFactory {
	private static final String AND = " and ";

	DateFilterQueryFactory(String fieldname) {
		super(fieldname);
	}

	@Override
	Query createQuery(String filter, String operation, Map<String, Serializable> variables) {
		// The between case is chosen from the raw filter text, not the operator, so the operation
		// argument is ignored when " and " appears.
		boolean isBetweenQuery = filter.contains(AND);

		Date from = convertDate(variables.get("value"));
		Date to = isBetweenQuery ? convertDate(variables.get("value2")) : null;
		RangeBuilder rangeBuilder = RangeBuilder.builder();
		if (isBetweenQuery) {
			getRange(rangeBuilder, ">=", from);
			getRange(rangeBuilder, "<=", to);
		} else if (EQUALS_OPERATOR.equals(operation)) {
			DateTime onDate = new DateTime(from);
			from = onDate.toDate();
			// Example: a "value" of 00:00:00 gives a range up to 23:59:59 on the same day, with
			// both ends inclusive.
			to = new DateTime(from).plus(Duration.standardSeconds(86399)).toDate(); // one day minus one second later
			getRange(rangeBuilder, ">=", from);
			getRange(rangeBuilder, "<=", to);
		} else {
			getRange(rangeBuilder, operation, from);
		}

		return QueryBuilder.builder().range(getFieldname(), rangeBuilder.build()).build();
	}

	/**
	 * The direct cast means a variable of another type throws ClassCastException, and a missing
	 * variable throws NullPointerException on toGregorianCalendar.
	 */
	private Date convertDate(Serializable value) {
		XMLGregorianCalendar gCal = (XMLGregorianCalendar) value;

		return gCal.toGregorianCalendar().getTime();
	}
}
