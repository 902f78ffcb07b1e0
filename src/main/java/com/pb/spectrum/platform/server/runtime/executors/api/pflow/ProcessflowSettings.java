package com.pb.spectrum.platform.server.runtime.executors.api.pflow;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * How to run a process flow; a run takes the settings of its definition, so nothing is set here.
 */
@XmlRootElement(name = "processflowSettings")
public class ProcessflowSettings {
}
