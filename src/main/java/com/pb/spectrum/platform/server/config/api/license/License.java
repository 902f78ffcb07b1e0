/*
 * Holds, fixed at construction, the details of one issued licence, with its modules at the top of
 * a module, feature, mode and restriction tree.
 */
package com.pb.spectrum.platform.server.config.api.license;

import java.util.Date;
import java.util.List;

/**
 * A licence as the licence server holds it: what it was issued for and its modules.
 */
public class License {

	private final String name;
	private final String version;
	private final String osType;
	private final String hostName;
	private final String info;
	/**
	 * A Date is mutable and is returned as the same object, so a change made through the getter
	 * alters this licence.
	 */
	private final Date creationDate;
	private final int cpuLimit;
	/**
	 * The list is stored as passed, not copied, so a caller who later changes it changes this
	 * licence's modules too.
	 */
	private final List<Module> modules;

	public License(String name, String version, String osType, String hostName, String info, Date creationDate,
			int cpuLimit, List<Module> modules) {
		this.name = name;
		this.version = version;
		this.osType = osType;
		this.hostName = hostName;
		this.info = info;
		this.creationDate = creationDate;
		this.cpuLimit = cpuLimit;
		this.modules = modules;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getOsType() {
		return osType;
	}

	public String getHostName() {
		return hostName;
	}

	public String getInfo() {
		return info;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public int getCpuLimit() {
		return cpuLimit;
	}

	public List<Module> getModules() {
		return modules;
	}
}
