/*
 * A mutable bean for a licensed feature: its name, descriptive text, an enabled flag and its
 * modes. Each property keeps null or false until its setter runs.
 */
package com.g1.dcg.managers.license;

import java.util.Collection;

/**
 * A licensed feature as web-service clients see it.
 */
public class Feature {

    private String name;
    private String info;
    private boolean enabled;
    /**
     * Returned as the same collection that was set, with no copy. It is null until setModes is
     * called.
     */
    private Collection<Mode> modes;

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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Collection<Mode> getModes() {
        return modes;
    }

    public void setModes(Collection<Mode> modes) {
        this.modes = modes;
    }
}
