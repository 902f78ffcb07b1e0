package com.g1.dcg.managers.type;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.ConversionManagerServiceException;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.platform.server.config.core.convert.ConversionConfigurationManager;
import com.pb.spectrum.platform.server.config.core.convert.LocaleDescriptor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import javax.jws.WebService;

/**
 * Shows the conversion rules defined for its different data types, and it
 * contains pairs that relate data objects to formatting patterns
 * 
 */
@Manager
@WebService(serviceName = "ConversionManagerService", portName = "ConversionManagerServicePortType", endpointInterface = "com.g1.dcg.managers.type.ConversionManagerService")
public class ConversionManagerServiceImpl implements ConversionManagerService {

	/** Value used to format long data type */
	public static final int		DEFAULT_LONG_VALUE			= 123456789;
	/** Value used to format double and big decimal data types */
	public static final double	DEFAULT_DOUBLE_VALUE		= 123456789.123456;

	/**
	 * Paired with DEFAULT_LONG_VALUE by formatLong, so the preview shows how the pattern renders a
	 * negative number as well as a positive one.
	 */
	public static final int		DEFAULT_NEGATIVE_LONG_VALUE	= -123456789;

	/**
	 * Negative sample for formatDouble and formatBigDecimal. It has the same magnitude as
	 * DEFAULT_DOUBLE_VALUE, so the two halves of a preview differ only in sign.
	 */
	public static final double	DEFAULT_NEGATIVE_DOUBLE_VALUE	= -123456789.123456;
	/** Value used to format date data type */
	public static final Date	DEFAULT_DATE_VALUE			= new Date(0);

	/**
	 * Injected through setConversionConfigurationManager. Every method below delegates to it, so
	 * the setter must run before the service is called.
	 */
	private ConversionConfigurationManager conversionManager;

	public void setConversionConfigurationManager(ConversionConfigurationManager conversionManager) {
		this.conversionManager = conversionManager;
	}

	/**
	 * This value is the default minimum number of fraction digits when
	 * converting a BigDecimal object.
	 */
	public int getBigDecimalMinimumFractions() throws ConversionManagerServiceException {
		// Any exception, checked or unchecked, is wrapped in ConversionManagerServiceException
		// with the original as its cause. Every delegating method repeats this wrapping except
		// getLocale.
		try {
			return conversionManager.getBigDecimalMinimumFractions();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * This value is the default minimum number of fraction digits when
	 * converting a BigDecimal object.
	 */
	public void setBigDecimalMinimumFractions(int bigDecimalMinimumFractions) throws ConversionManagerServiceException {
		// No range check happens here. Whatever the configuration manager does with the count
		// decides what is accepted, and any rejection comes back wrapped.
		try {
			conversionManager.setBigDecimalMinimumFractions(bigDecimalMinimumFractions);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);

		}
	}

	/**
	 * Returns the configured default conversion action
	 */
	public String getDefaultAction() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultAction();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.STRING data type
	 */
	public String getDefaultStringValue() throws ConversionManagerServiceException {
		try {
			// The defaults are returned as the configured strings. Nothing here parses them into
			// their data types.
			return conversionManager.getDefaultStringValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.INTEGER data type
	 */
	public String getDefaultIntegerValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultIntegerValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.LONG data type
	 */
	public String getDefaultLongValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultLongValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.FLOAT data type
	 */
	public String getDefaultFloatValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultFloatValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.DOUBLE data type
	 */
	public String getDefaultDoubleValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultDoubleValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.BIGDECIMAL data type
	 */
	public String getDefaultBigDecimalValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultBigDecimalValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.BOOLEAN data type
	 */
	public String getDefaultBooleanValue() throws ConversionManagerServiceException {

		try {
			return conversionManager.getDefaultBooleanValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.DATETIME data type
	 */
	public String getDefaultDateTimeValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultDateTimeValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.DATE data type
	 */
	public String getDefaultDateValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultDateValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns in string format, the default value corresponding to
	 * DataType.TIME data type
	 */
	public String getDefaultTimeValue() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDefaultTimeValue();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns the pattern used in string format conversion for double values
	 */
	public String getDecimalsPattern() throws ConversionManagerServiceException {
		try {
			// This is backed by the double-number pattern, although the method name and the
			// configuration name differ.
			return conversionManager.getDoubleNumberPattern();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns the pattern used in string format conversion for integer values
	 */
	public String getWholesPattern() throws ConversionManagerServiceException {
		try {
			// This is backed by the integer-number pattern, which this service exposes as the
			// wholes pattern.
			return conversionManager.getIntegerNumberPattern();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns the pattern used in string format conversion for DateTime values
	 * 
	 */
	public String getDateTimePattern() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDateTimePattern();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns the pattern used in string format conversion for Date values
	 * 
	 */
	public String getDatePattern() throws ConversionManagerServiceException {
		try {
			return conversionManager.getDatePattern();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns the pattern used in string format conversion for Time values
	 * 
	 */
	public String getTimePattern() throws ConversionManagerServiceException {
		try {
			return conversionManager.getTimePattern();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Gets the part of the configuration, which specifies the actions performed
	 * when null values are used for date conversions.
	 */
	public String getNullActionDates() throws ConversionManagerServiceException {
		try {
			return conversionManager.getNullActionDates();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Gets the part of the configuration, which specifies the actions performed
	 * when null values are used for string conversions.
	 */
	public String getNullActionString() throws ConversionManagerServiceException {
		try {
			return conversionManager.getNullActionString();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Gets the part of the configuration, which specifies the actions performed
	 * when null values are used for boolean conversions.
	 */
	public String getNullActionBoolean() throws ConversionManagerServiceException {
		try {
			return conversionManager.getNullActionBoolean();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Gets the part of the configuration, which specifies the actions performed
	 * when null values are used for numeric conversions.
	 */
	public String getNullActionNumeric() throws ConversionManagerServiceException {
		try {
			return conversionManager.getNullActionNumeric();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Attempts to convert value to a Date object using the given locale and the
	 * given formatPattern
	 * 
	 * @return A Date object defined in the Spectrum API
	 */
	public com.pb.spectrum.api.datetime.Date convertToDate(String value, Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			// convert returns a Serializable. If the result is not a Spectrum Date, the cast fails
			// and the ClassCastException is wrapped like any other failure. A null result passes
			// the cast and is returned as null.
			return (com.pb.spectrum.api.datetime.Date) conversionManager.convert(value, com.pb.spectrum.api.datetime.Date.class, locale, formatPattern);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Attempts to convert value to a Time object using the given locale and the
	 * given formatPattern
	 * 
	 * @return A Time object defined in the Spectrum API
	 */
	public Time convertToTime(String value, Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			return (Time) conversionManager.convert(value, Time.class, locale, formatPattern);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Attempts to convert value to a DateTime object using the given locale and
	 * the given formatPattern
	 * 
	 * @return A DateTime object defined in the Spectrum API
	 */
	public DateTime convertToDateTime(String value, Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			return (DateTime) conversionManager.convert(value, DateTime.class, locale, formatPattern);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Attempts to convert value to a Long object using the given locale and the
	 * given formatPattern
	 * 
	 * @return A Long object
	 */
	public Long convertToLong(String value, Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			// The same cast rule applies as for the date conversions: a result that is not a Long
			// becomes a wrapped ClassCastException.
			return (Long) conversionManager.convert(value, Long.class, locale, formatPattern);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Attempts to convert value to a Double object using the given locale and
	 * the given formatPattern
	 * 
	 * @return A Double object
	 */
	public Double convertToDouble(String value, Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			return (Double) conversionManager.convert(value, Double.class, locale, formatPattern);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Attempts to convert value to a BigDecimal object using the given locale
	 * and the given formatPattern
	 * 
	 * @return A BigDecimal object
	 */
	public BigDecimal convertToBigDecimal(String value, Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			return (BigDecimal) conversionManager.convert(value, BigDecimal.class, locale, formatPattern);
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * This call is not wrapped. Anything thrown here, including a NullPointerException before the
	 * setter has run, reaches the caller unchanged.
	 */
	public Locale getLocale() throws ConversionManagerServiceException {
		return conversionManager.getLocale();
	}

	/**
	 * Returns a string containing a date plus a time
	 */
	public String formatDateTime(Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			// Formats a fixed sample, the epoch instant in DEFAULT_DATE_VALUE, so the caller sees
			// what formatPattern produces in this locale. No caller-supplied value is formatted.
			return (String) (conversionManager.convert(new DateTime(DEFAULT_DATE_VALUE), String.class, locale, formatPattern));
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}

	}

	/**
	 * Returns a date
	 */
	public String formatDate(Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			// Uses the same epoch sample as formatDateTime, so all three date previews describe
			// one instant.
			return (String) (conversionManager.convert(new com.pb.spectrum.api.datetime.Date(DEFAULT_DATE_VALUE), String.class, locale,
					formatPattern));
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns a time
	 */
	public String formatTime(Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			return (String) (conversionManager.convert(new Time(DEFAULT_DATE_VALUE), String.class, locale, formatPattern));
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns a string containing a long number
	 */
	public String formatLong(Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			StringBuffer sb = new StringBuffer();
			// The result always has the form "<positive> ; <negative>". The first part is
			// 123456789 and the second is -123456789, both rendered with the same pattern and
			// locale.
			String positiveConversion = (String) (conversionManager.convert(new Long(DEFAULT_LONG_VALUE), String.class, locale,
					formatPattern));
			sb.append(positiveConversion);
			String negativeConversion = (String) (conversionManager.convert(new Long(DEFAULT_NEGATIVE_LONG_VALUE), String.class, locale,
					formatPattern));
			// Space, semicolon, space joins the two samples. Anything that splits the preview must
			// split on this exact string.
			sb.append(" ; ");
			sb.append(negativeConversion);
			return sb.toString();

		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns a string containing a double number
	 */
	public String formatDouble(Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			StringBuffer sb = new StringBuffer();
			// Uses the same two-part layout as formatLong, with 123456789.123456 first and its
			// negative second.
			String positiveConversion = (String) (conversionManager.convert(new Double(DEFAULT_DOUBLE_VALUE), String.class, locale,
					formatPattern));
			sb.append(positiveConversion);
			String negativeConversion = (String) (conversionManager.convert(new Double(DEFAULT_NEGATIVE_DOUBLE_VALUE), String.class, locale,
					formatPattern));
			sb.append(" ; ");
			sb.append(negativeConversion);
			return sb.toString();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	/**
	 * Returns a string containing a big decimal number
	 */
	public String formatBigDecimal(Locale locale, String formatPattern) throws ConversionManagerServiceException {
		try {
			StringBuffer sb = new StringBuffer();
			// new BigDecimal(double) keeps the exact binary value of the double, which is close to
			// but not exactly 123456789.123456. How many of its digits appear depends on
			// formatPattern.
			String positiveConversion = (String) (conversionManager.convert(new BigDecimal(DEFAULT_DOUBLE_VALUE), String.class, locale,
					formatPattern));
			sb.append(positiveConversion);
			String negativeConversion = (String) (conversionManager.convert(new BigDecimal(DEFAULT_NEGATIVE_DOUBLE_VALUE), String.class,
					locale, formatPattern));
			sb.append(" ; ");
			sb.append(negativeConversion);
			return sb.toString();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

	public Collection<LocaleDescriptor> listLocaleDescriptors() throws ConversionManagerServiceException {
		try {
			// The collection is returned as the configuration manager produces it. Exceptions are
			// wrapped as in the other methods.
			return conversionManager.listLocaleDescriptors();
		}
		catch (Exception e) {
			throw new ConversionManagerServiceException(e);
		}
	}

}
