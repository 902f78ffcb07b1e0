/*
 * Pairs a server id, a stage id and a dataflow name for XML binding; toString prints them on one
 * line, for example serverId=s1 StageId=st2 DataflowId=flow, labelling the dataflow name as
 * DataflowId.
 */
package com.g1.dcg.managers.dataflow;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "StageRouting")
public class StageRouting {
    private String serverId;
    private String stageId;
    private String dataflowName;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    public String getServerId () {
        return this.serverId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }
    public String getStageId () {
        return this.stageId;
    }

    public void setDataflowName(String dataflowName) {
        this.dataflowName = dataflowName;
    }
    public String getDataflowName () {
        return this.dataflowName;
    }

    @Override
    public String toString() {
        return "serverId=" + this.serverId + " StageId=" + this.stageId + " DataflowId=" + this.dataflowName;
    }
}
