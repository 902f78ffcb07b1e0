package com.g1.dcg.managers.type;

import com.g1.dcg.managers.common.ConversionManagerServiceException;
import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.api.datetime.jaxb.DateCalendarAdapter;
import com.pb.spectrum.api.datetime.jaxb.DateTimeCalendarAdapter;
import com.pb.spectrum.api.datetime.jaxb.LocaleXmlAdapter;
import com.pb.spectrum.api.datetime.jaxb.TimeCalendarAdapter;
import com.pb.spectrum.platform.server.common.jaxb.BigDecimalAdapter;
import com.pb.spectrum.platform.server.config.core.convert.LocaleDescriptor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Web service wrapping the conversion manager.
 *
 */
@WebService
public interface ConversionManagerService {
	/**
     * Get the minimum fractions when formatting a big decimal value 
     * into a string.
     * 
     * @return The minimum number of fractions
     * @throws ConversionManagerServiceException
     */
	int getBigDecimalMinimumFractions() throws ConversionManagerServiceException;

	/**
     * Set the minimum number of fractions for formatting a string for a BigDecimal
     * value.
     * 
     * @param minimumFractions The minimum fractions that are desired.
     * @throws ConversionManagerServiceException
     */
	void setBigDecimalMinimumFractions(int minimumFractions) throws ConversionManagerServiceException;
	
	/**
     * Retrieves the default action (error action) associated with this converter.
     * 
     * @return The default action string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultAction() throws ConversionManagerServiceException;
	
	/**
     * Retrieves the  default value for conversion of a String field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultStringValue() throws ConversionManagerServiceException;
	
	/**
     * Retrieves the default value for conversion of an Integer field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultIntegerValue() throws ConversionManagerServiceException;
	
	/**
     * Retrieves the default value for conversion of a Long field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultLongValue() throws ConversionManagerServiceException;
	
	/**
     * Retrieves the default value for conversion of a Float field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultFloatValue() throws ConversionManagerServiceException;
	
	/**
     * Retrieves the default value for conversion of a Double field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultDoubleValue() throws ConversionManagerServiceException;

	/**
     * Retrieves the default value for conversion of a BigDecimal field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultBigDecimalValue() throws ConversionManagerServiceException;


	/**
     * Retrieves the default value for conversion of a Boolean field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultBooleanValue() throws ConversionManagerServiceException;


	/**
     * Retrieves the default value for conversion of a DateTime field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultDateTimeValue() throws ConversionManagerServiceException;


	/**
     * Retrieves the default value for conversion of a Date field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultDateValue() throws ConversionManagerServiceException;


	/**
     * Retrieves the default value for conversion of a Time field
     * 
     * @return The default value string that is set up
     * @throws ConversionManagerServiceException
     */
	public String getDefaultTimeValue() throws ConversionManagerServiceException;


	/**
     * Gets the default pattern used for formatting numeric values with
     * fractional components.
     * 
     * @return The default format pattern for numerical values
     * @throws ConversionManagerServiceException
     */
	public String getDecimalsPattern() throws ConversionManagerServiceException;


	/**
     * Gets the default pattern used for formatting numeric values that have
     * no fractional components.
     * 
     * @return The default format pattern for whole values
     * @throws ConversionManagerServiceException
     */
	public String getWholesPattern() throws ConversionManagerServiceException;


	/**
     * Gets the default pattern used for DateTime formatting.
     * 
     * @return The default format pattern for date time values.
     * @throws ConversionManagerServiceException
     */
	public String getDateTimePattern() throws ConversionManagerServiceException;


	/**
     * Gets the default pattern used for Date formatting.
     * 
     * @return The default format pattern for date values.
     * @throws ConversionManagerServiceException
     */
	public String getDatePattern() throws ConversionManagerServiceException;


	/**
     * Gets the default pattern used for Time formatting.
     * 
     * @return The default format pattern for time values.
     * @throws ConversionManagerServiceException
     */
	public String getTimePattern() throws ConversionManagerServiceException;


	/**
     * Defines the null action used for string values.
     * 
     * @return The string value used for a null action.
     * @throws ConversionManagerServiceException
     */
	public String getNullActionString() throws ConversionManagerServiceException;


	/**
     * Defines the null action used for boolean values.
     * 
     * @return The string value used for a null action.
     * @throws ConversionManagerServiceException
     */
	public String getNullActionBoolean() throws ConversionManagerServiceException;


	/**
     * Defines the null action used for numeric values.
     * 
     * @return The string value used for a null action.
     * @throws ConversionManagerServiceException
     */
	public String getNullActionNumeric() throws ConversionManagerServiceException;


	/**
     * Defines the null action used for date values.
     * 
     * @return The string value used for a null action.
     * @throws ConversionManagerServiceException
     */
	public String getNullActionDates() throws ConversionManagerServiceException;

	/**
	 * Returns a {@link Date} representation of the string value supplied.
	 * 
	 * @param value The value to convert to a date
	 * @param locale The locale associated with this conversion
	 * @param pattern The format pattern to use for string to date conversion
	 * 
	 * @return The converted date
	 * @throws ConversionManagerServiceException
	 */
	@XmlSchemaType(name="date", namespace="http://www.w3.org/2001/XMLSchema")
	@XmlJavaTypeAdapter(DateCalendarAdapter.class)
	public Date convertToDate(String value, @XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String pattern) throws ConversionManagerServiceException;
	

	/**
	 * Returns a {@link Time} representation of the string value supplied.
	 * 
	 * @param value The value to convert to a time
	 * @param locale The locale associated with this conversion
	 * @param pattern The format pattern to use for string to time conversion
	 * 
	 * @return The converted time
	 * @throws ConversionManagerServiceException
	 */
	@XmlSchemaType(name="time", namespace="http://www.w3.org/2001/XMLSchema")
	@XmlJavaTypeAdapter(TimeCalendarAdapter.class)
	public Time convertToTime(String value, @XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String pattern) throws ConversionManagerServiceException;

	/**
	 * Returns a {@link DateTime} representation of the string value supplied.
	 * 
	 * @param value The value to convert to a date and time
	 * @param locale The locale associated with this conversion
	 * @param pattern The format pattern to use for string to date and time conversion
	 * 
	 * @return The converted date and time
	 * @throws ConversionManagerServiceException
	 */
	@XmlSchemaType(name="dateTime", namespace="http://www.w3.org/2001/XMLSchema")
	@XmlJavaTypeAdapter(DateTimeCalendarAdapter.class)
	public DateTime convertToDateTime(String value, @XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String pattern) throws ConversionManagerServiceException;
	
	/**
	 * Returns a {@link Long} representation of the string value supplied.
	 * 
	 * @param value The value to convert to a Long
	 * @param locale The locale associated with this conversion
	 * @param pattern The format pattern to use for string to Long conversion
	 * 
	 * @return The converted long value
	 * @throws ConversionManagerServiceException
	 */
	public Long convertToLong(String value, @XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String pattern) throws ConversionManagerServiceException;
	

	/**
	 * Returns a {@link Double} representation of the string value supplied.
	 * 
	 * @param value The value to convert to a Double
	 * @param locale The locale associated with this conversion
	 * @param pattern The format pattern to use for string to Double conversion
	 * 
	 * @return The converted double value
	 * @throws ConversionManagerServiceException
	 */
	public Double convertToDouble(String value, @XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String pattern) throws ConversionManagerServiceException;
	
	/**
	 * Returns a {@link BigDecimal} representation of the string value supplied.
	 * 
	 * @param value The value to convert to a BigDecimal
	 * @param locale The locale associated with this conversion
	 * @param pattern The format pattern to use for string to BigDecimal conversion
	 * 
	 * @return The converted BigDecimal value
	 * @throws ConversionManagerServiceException
	 */
	@XmlJavaTypeAdapter(BigDecimalAdapter.class)
	public BigDecimal convertToBigDecimal(String value, @XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String pattern) throws ConversionManagerServiceException;

	/**
	 * Returns the configured locale.
	 * 
	 * @return The configured locale.
	 * @throws ConversionManagerServiceException
	 */
	@XmlJavaTypeAdapter(LocaleXmlAdapter.class)
	public Locale getLocale() throws ConversionManagerServiceException;
	
	/**
	 * Formats date and time to a String according to the specified locale.
	 * 
	 * @param locale The locale to format for
	 * @param source The date and time string value to convert.
	 * 
	 * @return the formatted string
	 * @throws ConversionManagerServiceException
	 */
	public String formatDateTime(@XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String source) throws ConversionManagerServiceException;
	
	/**
	 * Formats date to a String according to the specified locale.
	 * 
	 * @param locale The locale to format for
	 * @param source The date string value to convert.
	 * 
	 * @return the formatted string
	 * @throws ConversionManagerServiceException
	 */
	public String formatDate(@XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String source) throws ConversionManagerServiceException;
	
	/**
	 * Formats time to a String according to the specified locale.
	 * 
	 * @param locale The locale to format for
	 * @param source The time string value to convert.
	 * 
	 * @return the formatted string
	 * @throws ConversionManagerServiceException
	 */
	public String formatTime(@XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String source) throws ConversionManagerServiceException;
	
	/**
	 * Formats long to a String according to the specified locale.
	 * 
	 * @param locale The locale to format for
	 * @param source The long string value to convert.
	 * 
	 * @return the formatted string
	 * @throws ConversionManagerServiceException
	 */
	public String formatLong(@XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String source) throws ConversionManagerServiceException;
	
	/**
	 * Formats double to a String according to the specified locale.
	 * 
	 * @param locale The locale to format for
	 * @param source The double string value to convert.
	 * 
	 * @return the formatted string
	 * @throws ConversionManagerServiceException
	 */
	public String formatDouble(@XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String source) throws ConversionManagerServiceException;
	
	/**
	 * Formats big decimal to a String according to the specified locale.
	 * 
	 * @param locale The locale to format for
	 * @param source The big decimal string value to convert.
	 * 
	 * @return the formatted string
	 * @throws ConversionManagerServiceException
	 */
	public String formatBigDecimal(@XmlJavaTypeAdapter(LocaleXmlAdapter.class) Locale locale, String source) throws ConversionManagerServiceException;

	/**
     * Gets a list of locale descriptors known to the system.
     * 
     * @return The list of locale descriptors.
     * @throws ConversionManagerServiceException
     */	
	Collection<LocaleDescriptor> listLocaleDescriptors() throws ConversionManagerServiceException;
}
