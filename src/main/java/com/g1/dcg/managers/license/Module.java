/*
 * A mutable bean for a licensed module: its name, descriptive text and features. It is the middle
 * level between License and Feature.
 */
package com.g1.dcg.managers.license;

import java.util.Collection;

/**
 * A licensed module as web-service clients see it.
 */
public class Module {

    private String name;
    private String info;
    /**
     * Null until set, and stored without a copy.
     */
    private Collection<Feature> features;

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

    public Collection<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(Collection<Feature> features) {
        this.features = features;
    }
}
