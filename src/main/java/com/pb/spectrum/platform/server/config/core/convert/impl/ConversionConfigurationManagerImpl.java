/*
 * Converts values using this server's default locale and fixed patterns, unless a call supplies
 * its own. convert routes each value by its kind: text goes through parse, any value going to text
 * goes through format, and a number going to another number type passes through a BigDecimal and
 * then number. Date and time formatters and DecimalFormat instances are built fresh on each call
 * from the pattern and locale. canConvert answers by type name with the same rules: the same type,
 * text on either side, or number to number.
 */
package com.pb.spectrum.platform.server.config.core.convert.impl;

import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.platform.server.config.core.convert.ConversionConfigurationManager;
import com.pb.spectrum.platform.server.config.core.convert.LocaleDescriptor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Converts between text and typed values with this server's locale and patterns, or those a
 * caller gives. Text converts to and from every type, and numbers to one another. A value that
 * does not convert is an error; a null value stays null.
 */
public class ConversionConfigurationManagerImpl implements ConversionConfigurationManager {

	/** The field types by name, with the class of their values. */
	public static final Map<String, Class<?>> TYPES = new LinkedHashMap<>();

	static {
		// The LinkedHashMap keeps these in the order listed; the keys are the type names that
		// canConvert accepts.
		TYPES.put("string", String.class);
		TYPES.put("boolean", Boolean.class);
		TYPES.put("integer", Integer.class);
		TYPES.put("long", Long.class);
		TYPES.put("float", Float.class);
		TYPES.put("double", Double.class);
		TYPES.put("bigdecimal", BigDecimal.class);
		TYPES.put("date", Date.class);
		TYPES.put("time", Time.class);
		TYPES.put("datetime", DateTime.class);
	}

	/**
	 * The number classes that convert to one another; this set also decides which targets parse
	 * with DecimalFormat.
	 */
	private static final Set<Class<?>> NUMBERS = Set.of(Integer.class, Long.class, Float.class, Double.class, BigDecimal.class);

	/**
	 * Read once when the manager is built, so a later change to the JVM default locale does not
	 * reach it.
	 */
	private final Locale locale = Locale.getDefault();
	private int bigDecimalMinimumFractions = 0;
	private final String defaultAction = "Fail";
	private final String nullAction = "Null";
	private final String integerNumberPattern = "#,##0";
	private final String doubleNumberPattern = "#,##0.###";
	private final String datePattern = "M/d/yyyy";
	private final String timePattern = "h:mm:ss a";
	/**
	 * Date, then one space, then time, so the default date-time text looks like "1/1/1970 12:00:00
	 * AM".
	 */
	private final String dateTimePattern = datePattern + " " + timePattern;

	@Override
	public boolean canConvert(String fromType, String toType) {
		// An unknown name gives null and so false. For example, integer to double and string to
		// date are true, while boolean to integer and date to datetime are false.
		Class<?> from = TYPES.get(fromType);
		Class<?> to = TYPES.get(toType);
		return from != null && to != null
				&& (from == to || from == String.class || to == String.class || NUMBERS.contains(from) && NUMBERS.contains(to));
	}

	@Override
	public int getBigDecimalMinimumFractions() {
		return bigDecimalMinimumFractions;
	}

	@Override
	public void setBigDecimalMinimumFractions(int minimumFractions) {
		// Zero is allowed and means BigDecimal text keeps only the fraction digits its pattern
		// requires.
		if (minimumFractions < 0) {
			throw new IllegalArgumentException("The minimum fractions cannot be negative: " + minimumFractions);
		}
		bigDecimalMinimumFractions = minimumFractions;
	}

	@Override
	public Serializable convert(Object value, Class<?> target, Locale locale, String pattern) {
		Locale in = locale != null ? locale : this.locale;
		// An empty pattern counts as none, so the default pattern for the type applies.
		String format = pattern == null || pattern.isEmpty() ? null : pattern;
		// A null value returns before target is used, and a value already of the target class
		// comes back unchanged, with no formatting.
		if (value == null || target.isInstance(value)) {
			return (Serializable) value;
		}
		if (value instanceof String) {
			return parse((String) value, target, in, format);
		}
		if (target == String.class) {
			return format(value, in, format);
		}
		if (value instanceof Number && NUMBERS.contains(target)) {
			// Going through toString keeps the digits the number prints, so Double 2.5 to Integer
			// becomes BigDecimal 2.5 and then fails in intValueExact.
			return number(new BigDecimal(value.toString()), target);
		}
		// Any other pair, such as Boolean to Integer or Date to DateTime, is rejected here.
		throw new IllegalArgumentException("Cannot convert " + value.getClass().getSimpleName() + " to " + target.getSimpleName());
	}

	private Serializable parse(String text, Class<?> target, Locale locale, String pattern) {
		// Only "true" or "false", in any case, parse; other text such as "yes" falls through to
		// the final throw, since Boolean is not a number class.
		if (target == Boolean.class && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))) {
			return Boolean.valueOf(text);
		}
		if (target == Date.class) {
			// The parsed day is split into year, month (1 to 12) and day of month for the platform
			// Date.
			LocalDate day = LocalDate.parse(text, dates(pattern, datePattern, locale));
			return new Date(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
		}
		if (target == Time.class) {
			return new Time(LocalTime.parse(text, dates(pattern, timePattern, locale)));
		}
		if (target == DateTime.class) {
			return new DateTime(LocalDateTime.parse(text, dates(pattern, dateTimePattern, locale)));
		}
		if (NUMBERS.contains(target)) {
			DecimalFormat format = numbers(target, pattern, locale);
			// Parsing to BigDecimal keeps every digit, so number can narrow exactly instead of
			// going through a double.
			format.setParseBigDecimal(true);
			// For Integer and Long, parsing stops at the decimal separator: "1.5" stops after "1"
			// and then fails the full-length check.
			format.setParseIntegerOnly(target == Integer.class || target == Long.class);
			ParsePosition position = new ParsePosition(0);
			Number number = format.parse(text, position);
			// The whole text must be consumed. With the default pattern and a US locale, "1,234"
			// gives 1234, while "12abc" stops at index 2 and is rejected.
			if (number != null && position.getIndex() == text.length()) {
				return number((BigDecimal) number, target);
			}
		}
		throw new IllegalArgumentException("'" + text + "' is not a " + target.getSimpleName());
	}

	private String format(Object value, Locale locale, String pattern) {
		if (value instanceof Date) {
			return dates(pattern, datePattern, locale).format(((Date) value).toLocalDate());
		}
		if (value instanceof Time) {
			return dates(pattern, timePattern, locale).format(((Time) value).toLocalTime());
		}
		if (value instanceof DateTime) {
			return dates(pattern, dateTimePattern, locale).format(((DateTime) value).toLocalDateTime());
		}
		if (value instanceof Number) {
			DecimalFormat format = numbers(value.getClass(), pattern, locale);
			if (value instanceof BigDecimal) {
				// Raises the pattern's minimum but never lowers it: with the setting at 2 and
				// pattern "#,##0.###", BigDecimal 1.5 prints as "1.50".
				format.setMinimumFractionDigits(Math.max(format.getMinimumFractionDigits(), bigDecimalMinimumFractions));
			}
			return format.format(value);
		}
		// Any other value, such as a Boolean, prints through toString.
		return value.toString();
	}

	private static Serializable number(BigDecimal number, Class<?> target) {
		if (target == Integer.class) {
			// Throws ArithmeticException when the value has a fraction or lies outside int range,
			// such as 3000000000; longValueExact does the same for long.
			return number.intValueExact();
		}
		if (target == Long.class) {
			return number.longValueExact();
		}
		if (target == Float.class) {
			// Float and Double take the nearest value they can hold, so precision can be lost
			// without an error.
			return number.floatValue();
		}
		return target == Double.class ? (Serializable) number.doubleValue() : number;
	}

	private static DateTimeFormatter dates(String pattern, String defaultPattern, Locale locale) {
		// Patterns use DateTimeFormatter letters, and the locale sets text such as the AM/PM
		// marker; text that does not match throws DateTimeParseException.
		return DateTimeFormatter.ofPattern(pattern != null ? pattern : defaultPattern, locale);
	}

	private DecimalFormat numbers(Class<?> type, String pattern, Locale locale) {
		// Integer and Long take the integer pattern; every other number class, BigDecimal
		// included, takes the decimal pattern.
		String defaultPattern = type == Integer.class || type == Long.class ? integerNumberPattern : doubleNumberPattern;
		return new DecimalFormat(pattern != null ? pattern : defaultPattern, DecimalFormatSymbols.getInstance(locale));
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public Collection<LocaleDescriptor> listLocaleDescriptors() {
		List<LocaleDescriptor> descriptors = new ArrayList<>();
		for (Locale available : Locale.getAvailableLocales()) {
			// Skips the root locale, whose text form is empty. Each remaining locale's name is
			// given in its own language, and the list is sorted by language tag.
			if (!available.toString().isEmpty()) {
				descriptors.add(new LocaleDescriptor(available.toLanguageTag(), available.getDisplayName(available)));
			}
		}
		descriptors.sort(Comparator.comparing(LocaleDescriptor::getLocale));
		return descriptors;
	}

	@Override
	public String getDefaultAction() {
		return defaultAction;
	}

	/**
	 * The default values are text written in the default patterns; for example, the date default
	 * matches M/d/yyyy.
	 */
	@Override
	public String getDefaultStringValue() {
		return "";
	}

	@Override
	public String getDefaultIntegerValue() {
		return "0";
	}

	@Override
	public String getDefaultLongValue() {
		return "0";
	}

	@Override
	public String getDefaultFloatValue() {
		return "0";
	}

	@Override
	public String getDefaultDoubleValue() {
		return "0";
	}

	@Override
	public String getDefaultBigDecimalValue() {
		return "0";
	}

	@Override
	public String getDefaultBooleanValue() {
		return "false";
	}

	@Override
	public String getDefaultDateTimeValue() {
		return "1/1/1970 12:00:00 AM";
	}

	@Override
	public String getDefaultDateValue() {
		return "1/1/1970";
	}

	@Override
	public String getDefaultTimeValue() {
		return "12:00:00 AM";
	}

	@Override
	public String getDoubleNumberPattern() {
		return doubleNumberPattern;
	}

	@Override
	public String getIntegerNumberPattern() {
		return integerNumberPattern;
	}

	@Override
	public String getDateTimePattern() {
		return dateTimePattern;
	}

	@Override
	public String getDatePattern() {
		return datePattern;
	}

	@Override
	public String getTimePattern() {
		return timePattern;
	}

	@Override
	public String getNullActionDates() {
		// All four null actions return the same value.
		return nullAction;
	}

	@Override
	public String getNullActionString() {
		return nullAction;
	}

	@Override
	public String getNullActionBoolean() {
		return nullAction;
	}

	@Override
	public String getNullActionNumeric() {
		return nullAction;
	}
}
