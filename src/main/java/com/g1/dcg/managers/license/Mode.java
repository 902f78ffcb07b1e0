package com.g1.dcg.managers.license;

import java.util.Collection;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A mode of a licensed feature as web-service clients see it. Its restrictions travel as their
 * concrete types, so each keeps its own fields.
 */
@XmlSeeAlso({UsageRestriction.class, ExpirationRestriction.class})
public class Mode {

    private String name;
    private String info;
    private Collection<Restriction> restrictions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Collection<Restriction> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(Collection<Restriction> restrictions) {
        this.restrictions = restrictions;
    }
}
