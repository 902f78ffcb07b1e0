/*
 * Holds the microflow runtime settings as persisted fields that can be read and changed over JMX,
 * and hands three of them out as a MicroFlowConfiguration value. Each field carries
 * @PersistentAttribute, so the persistence layer named in @PersistentManager stores it, and the
 * paired getters and setters are exposed as managed attributes. getMicroFlowConfiguration builds a
 * new object from the three boolean flags on every call. A caller therefore keeps the values as
 * they were when it asked.
 */
package com.pb.spectrum.platform.server.config.core.dataflow.microflow;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;
import com.pb.spectrum.platform.server.config.api.microflow.MicroFlowConfiguration;
import com.pb.spectrum.platform.server.config.api.microflow.MicroFlowConfigurationProvider;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "com.pb.spectrum.platform.configuration:manager=MicroFlowConfigurationManager", description = "MicroFlow Configuration Manager")
@PersistentManager(persistName = "MicroFlowConfigurationManager")
public class MicroFlowConfigurationManagerImpl implements MicroFlowConfigurationProvider {
	
	/**
	 * Lifecycle hook that does no work, because all state comes from the field initializers and
	 * the persisted attributes.
	 */
	public void start() {
	}
	
	/**
	 * Defaults to 1.0 and is not part of MicroFlowConfiguration, so it can only be read through
	 * getMultiplier.
	 */
	@PersistentAttribute
	private double multiplier = 1.0;
	
	@ManagedAttribute(description = "MicroFlow runner multiplier")
	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}
	
	@ManagedAttribute(description = "MicroFlow runner multiplier")
	public double getMultiplier() {
		return multiplier;
	}

	/**
	 * Java defaults the two logging flags below to false, so by default only failing the job on a
	 * microflow exception is on.
	 */
	@PersistentAttribute
	private boolean failJobOnMicroFlowException  = true;
	@PersistentAttribute
	private boolean summaryLoggingEnabled;
	@PersistentAttribute
	private boolean detailLoggingEnabled;

	@Override
	public MicroFlowConfiguration getMicroFlowConfiguration() {
		// The argument order is fail-job, summary, detail and must match the constructor, because
		// all three are booleans and a swap would still compile.
		return new MicroFlowConfiguration(failJobOnMicroFlowException, summaryLoggingEnabled,
				detailLoggingEnabled);
	}
	@ManagedAttribute(description = "Fail Job on MicroFlow Exception")
	public void setFailJobOnMicroFlowException(boolean value) {
		this.failJobOnMicroFlowException = value;
	}
		
	@ManagedAttribute(description = "Fail Job on MicroFlow Exception")
	public boolean isFailJobOnMicroFlowException() {
		return failJobOnMicroFlowException;
	}
	
	@ManagedAttribute(description = "Microflow summary logging enabled")
	public boolean isSummaryLoggingEnabled() {
		return summaryLoggingEnabled;
	}

	@ManagedAttribute(description = "Microflow summary logging enabled")
	public void setSummaryLoggingEnabled(boolean summaryLoggingEnabled) {
		this.summaryLoggingEnabled = summaryLoggingEnabled;
	}

	@ManagedAttribute(description = "Microflow detail logging enabled")
	public boolean isDetailLoggingEnabled() {
		return detailLoggingEnabled;
	}

	@ManagedAttribute(description = "Microflow detail logging enabled")
	public void setDetailLoggingEnabled(boolean flag) {
		this.detailLoggingEnabled = flag;
	}
}
