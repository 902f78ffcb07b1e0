/*
 * Exercises the type and conversion SOAP services: the order of the type tree and which types
 * convert to which, the default settings and offered locales, parsing text by locale and pattern,
 * and formatting of fixed samples. The one setting changed here, the minimum BigDecimal fraction
 * digits, is restored in a finally block so the default holds for other tests.
 */
package com.g1.dcg.managers.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.common.ConversionManagerServiceException;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TypeAndConversionTest {

	/**
	 * JUnit makes a new instance per test method, so this client is created again for each test.
	 */
	private final ConversionManagerService conversion = TestServer.soap(ConversionManagerService.class, "ConversionManagerService");

	private static List<String> names(List<TypeDescriptor> types) {
		return types.stream().map(TypeDescriptor::getName).collect(Collectors.toList());
	}

	@Test
	void typeTreeAndWhatConvertsToWhat() throws Exception {
		TypeManagerService types = TestServer.soap(TypeManagerService.class, "TypeManagerService");
		List<String> scalars = List.of("string", "boolean", "integer", "long", "float", "double", "bigdecimal", "date", "time", "datetime");
		List<TypeDescriptor> tree = types.listTypes();
		// The ten scalar types must come first in this order, then "list", whose children repeat
		// the same ten.
		assertEquals(scalars, names(tree.subList(0, scalars.size())));
		assertEquals("list", tree.get(scalars.size()).getName());
		assertEquals(scalars, names(tree.get(scalars.size()).getChildDescriptors()));

		assertTrue(types.canConvert("string", "datetime"));
		assertTrue(types.canConvert("date", "string"));
		assertTrue(types.canConvert("integer", "bigdecimal"));
		assertFalse(types.canConvert("date", "integer"));
		// An unknown target type yields false rather than an error.
		assertFalse(types.canConvert("string", "unknown"));
	}

	@Test
	void settingsAndLocales() throws Exception {
		// These are the server's untouched defaults; only the BigDecimal fractions are changed in
		// this class, and that change is undone.
		assertEquals("Fail", conversion.getDefaultAction());
		assertEquals("#,##0", conversion.getWholesPattern());
		assertEquals("#,##0.###", conversion.getDecimalsPattern());
		assertEquals("M/d/yyyy h:mm:ss a", conversion.getDateTimePattern());
		assertEquals("1/1/1970", conversion.getDefaultDateValue());
		assertEquals("Null", conversion.getNullActionNumeric());
		// The conversion locale follows the JVM default, which the server shares with this test,
		// so no fixed tag is used.
		assertEquals(Locale.getDefault().toLanguageTag(), conversion.getLocale().toLanguageTag());
		assertTrue(conversion.listLocaleDescriptors().stream()
				.anyMatch(l -> l.getLocale().equals("de-DE") && l.getDisplayName().equals("Deutsch (Deutschland)")));
	}

	@Test
	void convertsTextWithLocaleAndPattern() throws Exception {
		// "5.3.2024" read with d.M.yyyy is day 5 of month 3, matching Date(2024, 3, 5).
		assertEquals(new Date(2024, 3, 5), conversion.convertToDate("5.3.2024", Locale.GERMANY, "d.M.yyyy"));
		assertEquals(new Time(LocalTime.of(14, 30)), conversion.convertToTime("14:30", Locale.US, "HH:mm"));
		assertEquals(new DateTime(LocalDateTime.of(2024, 3, 5, 14, 30, 15)),
				conversion.convertToDateTime("3/5/2024 2:30:15 PM", Locale.US, null));
		// In German "." groups thousands, so "1.234.567" is 1234567 and "," marks the decimals in
		// "1.234,56789"; the empty pattern below is accepted like null.
		assertEquals(1234567L, conversion.convertToLong("1.234.567", Locale.GERMANY, null));
		assertEquals(1234.5, conversion.convertToDouble("1,234.5", Locale.US, ""));
		assertEquals(new BigDecimal("1234.56789"), conversion.convertToBigDecimal("1.234,56789", Locale.GERMANY, null));
		// A long rejects the fraction in "12.5" instead of cutting it to 12.
		assertThrows(ConversionManagerServiceException.class, () -> conversion.convertToLong("12.5", Locale.US, null));
		assertThrows(ConversionManagerServiceException.class, () -> conversion.convertToDouble("12x", Locale.US, null));
		assertThrows(ConversionManagerServiceException.class, () -> conversion.convertToDate("2024-13-45", Locale.US, "yyyy-MM-dd"));
	}

	@Test
	void formatsSamplesAndHonoursBigDecimalFractions() throws Exception {
		// The date sample is the epoch in the default zone, so west of UTC it formats as
		// 1969-12-31.
		assertEquals(LocalDate.ofInstant(Instant.EPOCH, ZoneId.systemDefault()).toString(), conversion.formatDate(Locale.US, "yyyy-MM-dd"));
		// Each number format call renders a fixed positive sample and its negative, joined by " ;
		// ".
		assertEquals("123,456,789 ; -123,456,789", conversion.formatLong(Locale.US, null));
		assertEquals("123.456.789,123 ; -123.456.789,123", conversion.formatDouble(Locale.GERMANY, null));
		try {
			conversion.setBigDecimalMinimumFractions(5);
			assertEquals(5, conversion.getBigDecimalMinimumFractions());
			assertEquals("123,456,789.12346 ; -123,456,789.12346", conversion.formatBigDecimal(Locale.US, null));
		} finally {
			conversion.setBigDecimalMinimumFractions(0);
		}
		// This runs after the finally block, so the setting is already back at 0 when the negative
		// value is refused.
		assertThrows(ConversionManagerServiceException.class, () -> conversion.setBigDecimalMinimumFractions(-1));
	}
}
