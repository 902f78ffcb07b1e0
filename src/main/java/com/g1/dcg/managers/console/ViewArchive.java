/*
 * Serializable JAXB transport bean describing one view archive: its name, version and stage names,
 * the id of the server reporting it, and whether it is remote. It is built from a
 * ViewArchiveRegistration, or through the no-argument constructor and setters during
 * unmarshalling.
 */
package com.g1.dcg.managers.console;

import com.pb.spectrum.platform.server.common.remote.ServerDefinition;
import com.pb.spectrum.platform.server.config.api.viewarchive.LocalViewArchiveRegistration;
import com.pb.spectrum.platform.server.config.api.viewarchive.ViewArchiveRegistration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ViewArchive")
public class ViewArchive implements Serializable {

    private String serverId;

    private String name;

    private String version;

    private List<String> stages = new ArrayList<>();

    private boolean remote = false;

    public ViewArchive() {

    }

    public ViewArchive(ViewArchiveRegistration registration) {
        this(registration.getName(), registration.getVersion());
        // Copies the registration's stage list, so adding or removing stages later on either side
        // does not affect the other; a null stage list throws NullPointerException here.
        this.stages = new ArrayList<>(registration.getStages());
        // The server id comes from a newly created ServerDefinition, not from the registration.
        this.setServerId(new ServerDefinition().getId());
        // Registrations of type LocalViewArchiveRegistration or its subtypes count as local; any
        // other registration type is marked remote.
        this.setRemote(!(registration instanceof LocalViewArchiveRegistration));
    }

    public ViewArchive(String name, String version) {
        this.setName(name);
        this.setVersion(version);
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String id) {
        this.serverId = id;
    }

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

    public void setStages(List<String> stages) {
        this.stages = stages;
    }

    @XmlElementWrapper
    @XmlElement(name = "stage")
    public List<String> getStages() {
        // A stages field set to null through setStages is reported as an empty immutable list, so
        // toString and XML output never see null.
        return this.stages != null ? this.stages : Collections.<String>emptyList();
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    @Override
    public String toString() {
        StringBuilder stageStr = new StringBuilder();

        stageStr.append("[");

        for (String stage : getStages()) {
            // Each stage is followed by a comma, so stages a and b print as [a,b,], and no stages
            // print as [].
            stageStr.append(stage).append(",");
        }

        stageStr.append("]");

        return "serverId=" + this.serverId +
                " name=" + this.name +
                " version=" + this.version +
                " stages=" + stageStr;
    }
}
