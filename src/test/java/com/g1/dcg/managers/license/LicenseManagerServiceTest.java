/*
 * Checks that both operations of the SOAP licence service end in a LicenseConfigurationException,
 * and tests LicenseConverter on platform licences built locally instead. The helpers build a
 * licence with one module "core", one feature "jobs" and one mode "batch" that holds the given
 * restrictions. An expiration restriction's start date is set a number of days before now. Each
 * converted licence is either walked down to its first restriction or marshalled to XML with JAXB.
 */
package com.g1.dcg.managers.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.license.Feature;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;
import com.pb.spectrum.platform.server.config.api.license.Mode;
import com.pb.spectrum.platform.server.config.api.license.Module;
import com.pb.spectrum.platform.server.config.api.license.Restriction;
import com.pb.spectrum.platform.server.config.api.license.UsageRestriction;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * The licence server refuses; the conversion rules are checked on a licence model built here.
 */
class LicenseManagerServiceTest {

	@Test
	void bothOperationsEndInTheLicenceServersRefusal() {
		LicenseManagerService service = TestServer.soap(LicenseManagerService.class, "LicenseManagerService");
		assertThrows(LicenseConfigurationException.class, service::getLicense);
		assertThrows(LicenseConfigurationException.class, service::exportLicense);
	}

	@Test
	void daysRemainingRunFromStartPlusLimitAndTurnNegativeOnceExpired() {
		// The converter takes elapsed days from limit. A start 10 days ago with limit 30 leaves 30
		// − 10 = 20, a start 30 days ago leaves 0, and a start 40 days ago leaves −10 rather than
		// stopping at zero.
		assertEquals(20, daysRemaining(10, 30));
		assertEquals(0, daysRemaining(30, 30));
		assertEquals(-10, daysRemaining(40, 30));
	}

	@Test
	void restrictionsTravelWithTheirOwnFieldsAndAnUnknownTypeIsRejected() throws Exception {
		// The usage restriction's last argument, 7, must come out as usages. The expiration
		// started today with limit 5 must come out as daysRemaining 5, so each subtype keeps its
		// own fields after conversion.
		License license = new LicenseConverter().fromInternalLicense(licence(
				new UsageRestriction("u", null, daysAgo(0), 100, 0, 0, 0, 0, 7), expiration(0, 5)));
		StringWriter xml = new StringWriter();
		// Wrapping the License in a JAXBElement gives the marshaller the root element name
		// "license".
		JAXBContext.newInstance(License.class).createMarshaller()
				.marshal(new JAXBElement<>(new QName("license"), License.class, license), xml);
		assertTrue(xml.toString().contains("<usages>7</usages>"), xml.toString());
		assertTrue(xml.toString().contains("<daysRemaining>5</daysRemaining>"), xml.toString());
		// A plain Restriction of type "Concurrency" is neither an expiration nor a usage
		// restriction, and the converter must refuse it.
		assertThrows(IllegalArgumentException.class, () -> new LicenseConverter()
				.fromInternalLicense(licence(new Restriction("Concurrency", "c", null, daysAgo(0), 1, 0, 0, 0, 0))));
	}

	private static int daysRemaining(int startedDaysAgo, long limit) {
		License license = new LicenseConverter().fromInternalLicense(licence(expiration(startedDaysAgo, limit)));
		// The cast relies on the converter turning the platform's expiration restriction into this
		// package's ExpirationRestriction.
		return ((ExpirationRestriction) license.getModules().iterator().next().getFeatures().iterator().next()
				.getModes().iterator().next().getRestrictions().iterator().next()).getDaysRemaining();
	}

	private static Restriction expiration(int startedDaysAgo, long limit) {
		// The name is fully qualified because this package has its own ExpirationRestriction, the
		// converted type cast to above.
		return new com.pb.spectrum.platform.server.config.api.license.ExpirationRestriction("e", null,
				daysAgo(startedDaysAgo), limit, 0, 0, 0, 0);
	}

	/**
	 * The return type is fully qualified because the unqualified License is this package's
	 * converted type.
	 */
	private static com.pb.spectrum.platform.server.config.api.license.License licence(Restriction... restrictions) {
		Feature feature = new Feature("jobs", null, true, List.of(new Mode("batch", null, List.of(restrictions))));
		return new com.pb.spectrum.platform.server.config.api.license.License("test", "1", "linux", "host", null,
				new Date(), 1, List.of(new Module("core", null, List.of(feature))));
	}

	private static Date daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries and keeps the current time of day.
		day.add(Calendar.DAY_OF_YEAR, -days);
		return day.getTime();
	}
}
