/*
 * Common web service view of a versioned flow, implemented by the dataflow and process flow
 * definition beans. XmlSeeAlso lets JAXB bind both of them while the interface itself stays
 * transient.
 */
package com.g1.dcg.managers.versioning;

import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
@XmlSeeAlso({DataflowDefinitionWS.class, ProcessFlowDefinitionWS.class})
public interface VersionableWS {
	String getEntityId();
	String getEntityType();
}
