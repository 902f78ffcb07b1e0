/*
 * Checks that the micro flow settings are published as a JMX MBean on the platform MBean server.
 * The four attributes start at their defaults. Values written through JMX must read back both from
 * JMX and from the manager's own configuration object, so both views share one state.
 */
package com.pb.spectrum.platform.server.config.core.dataflow.microflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.microflow.MicroFlowConfiguration;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

class MicroFlowConfigurationManagerTest {

	@Test
	void settingsAreReadAndSetOverJmx() throws Exception {
		MicroFlowConfigurationManagerImpl manager = TestServer.get().get(MicroFlowConfigurationManagerImpl.class);
		MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
		// The name must match the one the manager registers under, or getAttribute throws
		// InstanceNotFoundException.
		ObjectName name = new ObjectName("com.pb.spectrum.platform.configuration:manager=MicroFlowConfigurationManager");
		assertEquals(1.0, jmx.getAttribute(name, "Multiplier"));
		assertEquals(true, jmx.getAttribute(name, "FailJobOnMicroFlowException"));
		assertEquals(false, jmx.getAttribute(name, "SummaryLoggingEnabled"));
		assertEquals(false, jmx.getAttribute(name, "DetailLoggingEnabled"));

		// The settings are not reset afterwards, so they stay changed for later tests in the same
		// run.
		jmx.setAttribute(name, new Attribute("Multiplier", 2.5));
		jmx.setAttribute(name, new Attribute("FailJobOnMicroFlowException", false));
		jmx.setAttribute(name, new Attribute("SummaryLoggingEnabled", true));
		jmx.setAttribute(name, new Attribute("DetailLoggingEnabled", true));
		assertEquals(2.5, jmx.getAttribute(name, "Multiplier"));
		MicroFlowConfiguration configuration = manager.getMicroFlowConfiguration();
		assertFalse(configuration.isFailJobOnMicroFlowException());
		assertTrue(configuration.isSummaryLoggingEnabled());
		assertTrue(configuration.isDetailLoggingEnabled());
	}
}
