package com.g1.dcg.managers.license;

import javax.xml.bind.annotation.XmlType;

/**
 * The object representing a generic restriction.
 */
@XmlType(name = "Restriction")
public abstract class Restriction {

    /**
     * The restriction identifier.
     */
    private String id;

    /**
     * The restriction description.
     */
    private String info;

    /**
     * The restriction start date.
     */

    private String startDate;

    /**
     * The restriction last application date.
     */

    private String lastAppliedDate;

    /**
     * The time limit of the restriction.
     */
    private long limit;

    /**
     * The rollover duration for the restriction.
     */
    private long rolloverDuration;

    /**
     * The rollover amount for the restriction.
     */
    private long rolloverAmount;

    /**
     * The warning amount for the restriction.
     */
    private long warningAmount;

    /**
     * The grace amount for the restriction.
     */
    private long graceAmount;

    /**
     * Gets the restriction identifier.
     * 
     * @return the restriction identifier.
     */
    public String getId() {
        // Abstract and mapped only as an XML type. The concrete subclasses carry the root-element
        // annotations. Unset fields stay null for strings and 0 for longs.
        return this.id;
    }

    /**
     * Sets the restriction identifier.
     * 
     * @param id
     *            the restriction identifier.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the restriction description.
     * 
     * @return the restriction description.
     */
    public String getInfo() {
        return this.info;
    }

    /**
     * Sets the restriction description.
     * 
     * @param info
     *            the restriction description.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Gets the restriction start date.
     * 
     * @return the restriction start date.
     */
    public String getStartDate() {
        return this.startDate;
    }

    /**
     * Sets the restriction start date.
     * 
     * @param startDate
     *            the restriction start date.
     */
    public void setStartDate(String startDate) {
        // LicenseConverter sets this as a formatted string (two-digit month, two-digit day,
        // four-digit year, hyphen-separated) rather than a date object, so readers must parse it
        // in that format.
        this.startDate = startDate;
    }

    /**
     * Gets the date the restriction was last applied.
     * 
     * @return the date the restriction was last applied.
     */
    public String getLastAppliedDate() {
        return this.lastAppliedDate;
    }

    /**
     * Sets the date the restriction was last applied.
     * 
     * @param lastAppliedDate
     *            the date the restriction was last applied.
     */
    public void setLastAppliedDate(String lastAppliedDate) {
        this.lastAppliedDate = lastAppliedDate;
    }

    /**
     * Gets the restriction time limit.
     * 
     * @return the restriction time limit.
     */
    public long getLimit() {
        return this.limit;
    }

    /**
     * Sets the restriction time limit.
     * 
     * @param limit
     *            the restriction time limit.
     */
    public void setLimit(long limit) {
        // For expiration restrictions LicenseConverter adds this to the start date as a number of
        // days, after narrowing it to int.
        this.limit = limit;
    }

    /**
     * Gets the restriction rollover duration.
     * 
     * @return the restriction rollover duration.
     */
    public long getRolloverDuration() {
        return this.rolloverDuration;
    }

    /**
     * Sets the restriction rollover duration.
     * 
     * @param rolloverDuration
     *            the restriction rollover duration.
     */
    public void setRolloverDuration(long rolloverDuration) {
        this.rolloverDuration = rolloverDuration;
    }

    /**
     * Gets the restriction rollover amount.
     * 
     * @return the restriction rollover amount.
     */
    public long getRolloverAmount() {
        return this.rolloverAmount;
    }

    /**
     * Sets the restriction rollover amount.
     * 
     * @param rolloverAmount
     *            the restriction rollover amount.
     */
    public void setRolloverAmount(long rolloverAmount) {
        this.rolloverAmount = rolloverAmount;
    }

    /**
     * Gets the restriction warning amount.
     * 
     * @return the restriction warning amount.
     */
    public long getWarningAmount() {
        return this.warningAmount;
    }

    /**
     * Sets the restriction warning amount.
     * 
     * @param warningAmount
     *            the restriction warning amount.
     */
    public void setWarningAmount(long warningAmount) {
        this.warningAmount = warningAmount;
    }

    /**
     * Gets the restriction grace amount.
     * 
     * @return the restriction grace amount.
     */
    public long getGraceAmount() {
        return this.graceAmount;
    }

    /**
     * Sets the restriction grace amount.
     * 
     * @param graceAmount
     *            the restriction grace amount.
     */
    public void setGraceAmount(long graceAmount) {
        this.graceAmount = graceAmount;
    }

}
