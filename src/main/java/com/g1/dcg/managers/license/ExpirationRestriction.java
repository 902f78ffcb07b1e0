package com.g1.dcg.managers.license;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The object representing the Expiration restriction.
 */
@XmlRootElement
@XmlType(name = "ExpirationRestriction")
public class ExpirationRestriction extends Restriction {

    /**
     * The number of days until this expiration restriction expires.
     */
    private int daysRemaining;

    /**
     * Gets the number of days until this expiration restriction expires.
     * 
     * @return the number of days until this expiration restriction
     *         expires.
     */
    public int getDaysRemaining() {
        // LicenseConverter derives this value from the start date plus the limit in days, measured
        // against the current date when the conversion runs.
        return this.daysRemaining;
    }

    /**
     * Sets the number of days until this expiration restriction expires.
     * 
     * @param daysRemaining
     *            the number of days until this expiration restriction
     *            expires.
     */
    public void setDaysRemaining(int daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

}
