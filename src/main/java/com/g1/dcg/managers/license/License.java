/*
 * A mutable bean for a licence: its name and version, the operating system and host it is for,
 * descriptive text, creation date, CPU limit and modules. Each module holds features and each
 * feature holds modes, so a licence is the root of a three-level tree of beans. Every property is
 * a plain field with a getter and setter, and nothing is validated.
 */
package com.g1.dcg.managers.license;

import java.util.Collection;
import java.util.Date;

/**
 * The licence as web-service clients see it.
 */
public class License {

    private String name;
    private String version;
    private String osType;
    private String hostName;
    private String info;
    private Date creationDate;
    /**
     * Defaults to 0 while unset. This class puts no range on the value.
     */
    private int cpuLimit;
    /**
     * The caller's collection is kept and returned without a copy. It is null until setModules is
     * called.
     */
    private Collection<Module> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public int getCpuLimit() {
        return cpuLimit;
    }

    public void setCpuLimit(int cpuLimit) {
        this.cpuLimit = cpuLimit;
    }

    public Collection<Module> getModules() {
        return modules;
    }

    public void setModules(Collection<Module> modules) {
        this.modules = modules;
    }
}
