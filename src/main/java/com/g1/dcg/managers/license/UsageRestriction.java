package com.g1.dcg.managers.license;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The object representing the usage restriction.
 */
@XmlRootElement
@XmlType(name = "UsageRestriction")
public class UsageRestriction extends Restriction {

    /**
     * The number of usages for this usage restriction.
     */
    private long usages;

    /**
     * Gets the number of usages for this usage restriction.
     * 
     * @return the number of usages for this usage restriction.
     */
    public long getUsages() {
        // LicenseConverter copies this unchanged from the internal usage restriction. It is 0
        // until set.
        return this.usages;
    }

    /**
     * Sets the number of usages for this usage restriction.
     * 
     * @param usages
     *            the number of usages for this usage restriction.
     */
    public void setUsages(long usages) {
        this.usages = usages;
    }

}
