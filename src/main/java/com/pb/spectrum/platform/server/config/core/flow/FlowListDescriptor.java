package com.pb.spectrum.platform.server.config.core.flow;

/**
 * Descriptive model for flows as they appear in the flow explorer list.
 *
 */

public class FlowListDescriptor extends FlowDescriptor {
    /** Member definitions for fields corresponding to extended info for list flows */
    private String type;
    /**
     * Every field starts as null and is stored exactly as set, with no validation.
     */
    private String entityType;
    /**
     * A null checkedOutUser means the flow is not checked out.
     */
    private String checkedOutUser;
    private String exposedVersionId;
    private String exposedVersionName;

    /**
     * Obtains the user id when the current flow is checked out; may be {@code null}
     * @return reference to a user id of the flow checked out user or {@code null}
     */
    public String getCheckedOutUser() {
        return checkedOutUser;
    }

    /**
     * Sets the value of the checked out user id for this flow
     * @param checkedOutUser value to set or {@code null} to indicate no check out
     */
    public void setCheckedOutUser(String checkedOutUser) {
        this.checkedOutUser = checkedOutUser;
    }

    /**
     * Obtains a reference to the id that is associated with the exposed version; may be {@code null} if no
     * exposed version is set for this flow    
     * @return reference to a version id or {@code null}
     */
    public String getExposedVersionId() {
        return exposedVersionId;
    }

    /**
     * Sets the id of the current exposed version of the flow.  The id may be set to {@code null} should no
     * version be marked as exposed.
     *
     * @param exposedVersionId value to set for the id of this flow or {@code null} to indicate none
     */
    public void setExposedVersionId(String exposedVersionId) {
        // Nothing keeps the exposed version id and name in step, so callers must set both, or
        // clear both to null when no version is exposed.
        this.exposedVersionId = exposedVersionId;
    }

    /**
     * Obtain reference to the name of the exposed version of this flow.  May be {@code null} when no
     * exposed version is set.
     *
     * @return reference to name of the exposed version of this flow or {@code null}  
     */
    public String getExposedVersionName() {
        return exposedVersionName;
    }

    /**
     * Set the name of the exposed version for this flow.  Use {@code null} If none exists
     * @param exposedVersionName value to set as the name of the exposed version for this flow
     */
    public void setExposedVersionName(String exposedVersionName) {
        this.exposedVersionName = exposedVersionName;
    }

    /**
     * Returns a reference to an identifier corresponding to the type of flow being represented
     * 
     * @return type of flow being represented
     */
    public String getType() {
        return type;
    }

    /**
     * Allows for setting the type associated with this object
     * 
     * @param type value to assign
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * Returns a reference to an identifier corresponding to the entity type associated with this object
     * @return entity type being used
     */
    public String getEntityType() {
        return entityType;
    }
    
    /**
     * Allows for setting the entity type associated with this object
     * @param entityType value to assign
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * Converts the contents of the object into a text string
     * 
     * @return state of object as a text string
     * 
     * @see com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor#toString()
     */
    @Override
    public String toString() {
        
        // The capacity of 255 only sizes the builder up front; it grows as needed, so longer
        // values are never cut off.
        StringBuilder sb = new StringBuilder(255);
        // The parent's text comes first, and each field here is appended after it with a leading
        // ", " separator.
        sb.append(super.toString());
        sb.append(", type=").append(type);
        sb.append(", entityType=").append(entityType);
        // StringBuilder.append writes a null String as "null", so an unset field shows as, for
        // example, "checkedOutUser=null".
        sb.append(", checkedOutUser=").append(checkedOutUser);
        sb.append(", exposedVersionId=").append(exposedVersionId);
        sb.append(", exposedVersionName=").append(exposedVersionName);
        
        return sb.toString();
    }

}
