/*
 * JAXB-bound web-service form of a transition between two activities of a process flow. The
 * transition's own id is an XmlID, and its from and to activities are written as XmlIDREF
 * attributes that hold only the referenced activities' ids. The type is a plain string that starts
 * as SIMPLE; the class also names OTHERWISE and CONDITION, alongside optional label and condition
 * strings.
 */
package com.g1.dcg.managers.processflow;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "transitionDefinition")
@XmlType(name = "TransitionDefinition")
public class TransitionDefinitionWS implements Serializable {
    public static final String SIMPLE = "SIMPLE";
    public static final String OTHERWISE = "OTHERWISE";
    public static final String CONDITION = "CONDITION";

    private static final String DEFAULT_TYPE = SIMPLE;
    private String id;
    /**
     * New transitions are SIMPLE until set otherwise; setTransitionType stores any string without
     * checking it against the three constants.
     */
    private String transitionType = SIMPLE;
    private String label;
    private String condition;

    private ActivityDefinitionWS fromActivity;
    private ActivityDefinitionWS toActivity;

    public TransitionDefinitionWS() {
    }

    /**
     * The id must be unique among all XmlID values in the marshalled document so that IDREF
     * attributes resolve to a single object.
     */
    @XmlID
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Only the activity's id is written; on unmarshalling JAXB resolves it to the
     * ActivityDefinitionWS with that id, so the activity itself must be marshalled elsewhere in
     * the same document.
     */
    @XmlAttribute
    @XmlIDREF
    public ActivityDefinitionWS getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(ActivityDefinitionWS fromActivity) {
        this.fromActivity = fromActivity;
    }

    @XmlAttribute
    @XmlIDREF
    public ActivityDefinitionWS getToActivity() {
        return toActivity;
    }

    public void setToActivity(ActivityDefinitionWS toActivity) {
        this.toActivity = toActivity;
    }

    /**
     * Sets both ends in one call, from first and then to.
     */
    public void connect(ActivityDefinitionWS from, ActivityDefinitionWS to) {
        setFromActivity(from);
        setToActivity(to);
    }
}
