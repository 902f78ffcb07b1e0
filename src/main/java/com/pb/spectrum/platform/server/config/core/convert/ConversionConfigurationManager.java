package com.pb.spectrum.platform.server.config.core.convert;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * The settings of value conversion, and the conversion itself between text and typed values.
 */
public interface ConversionConfigurationManager {

	/**
	 * Whether values of the type named first convert to the type named second.
	 */
	boolean canConvert(String fromType, String toType);

	int getBigDecimalMinimumFractions();

	void setBigDecimalMinimumFractions(int minimumFractions);

	String getDefaultAction();

	String getDefaultStringValue();

	String getDefaultIntegerValue();

	String getDefaultLongValue();

	String getDefaultFloatValue();

	String getDefaultDoubleValue();

	String getDefaultBigDecimalValue();

	String getDefaultBooleanValue();

	String getDefaultDateTimeValue();

	String getDefaultDateValue();

	String getDefaultTimeValue();

	String getDoubleNumberPattern();

	String getIntegerNumberPattern();

	String getDateTimePattern();

	String getDatePattern();

	String getTimePattern();

	String getNullActionDates();

	String getNullActionString();

	String getNullActionBoolean();

	String getNullActionNumeric();

	/**
	 * The value converted to the target class: text to a typed value or a typed value to text.
	 * A null locale or pattern means the configured one; a null value gives null.
	 *
	 * @throws RuntimeException when the value does not convert
	 */
	Serializable convert(Object value, Class<?> target, Locale locale, String pattern);

	Locale getLocale();

	Collection<LocaleDescriptor> listLocaleDescriptors();
}
