package com.g1.dcg.managers.versioning;

import com.g1.dcg.managers.dataflow.ConverterRuntimeException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.versioning.Version;
import com.pb.spectrum.platform.server.config.api.versioning.VersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.ImportedDataflow;
import com.pb.spectrum.platform.server.config.core.processflow.impl.marshal.ProcessFlowUnmarshaller;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBException;

/**
 * Maps a stored version to its web service form and back. The version's name, comment, saver and
 * save date become the WS name, comment, creator and creation date; its flow's name is the entity
 * id. The snapshot holds the version's contents as XML: a dataflow as its export, a process flow as
 * its definition.
 */
public class VersionConverter {
	public Version convert(VersionWS versionWS) {
		String xml = versionWS.getSnapshot().getContents();
		VersionDefinition version;
		try {
			version = EntityType.valueOf(versionWS.getEntityType()) == EntityType.Dataflow
					? ((ImportedDataflow) ImportedDataflow.context().createUnmarshaller().unmarshal(new StringReader(xml))).getDataflow()
					: new ProcessFlowUnmarshaller().unmarshal(xml);
		} catch (JAXBException e) {
			throw new ConverterRuntimeException("Cannot read version " + versionWS.getVersionId() + ": " + e);
		}
		version.setVersionId(versionWS.getVersionId());
		version.setVersionName(versionWS.getName());
		version.setComment(versionWS.getComment());
		version.setName(versionWS.getEntityId());
		version.setLastModifiedBy(versionWS.getCreatedBy());
		version.setLastModifiedDate(versionWS.getCreatedDate());
		return version;
	}

	public VersionWS convert(Version version) {
		boolean dataflow = version instanceof DataflowVersionDefinition;
		StringWriter xml = new StringWriter();
		try {
			if (dataflow) {
				xml.write(new ImportedDataflow((DataflowVersionDefinition) version).toXml());
			} else {
				ProcessFlowUnmarshaller.context().createMarshaller().marshal(version, xml);
			}
		} catch (JAXBException e) {
			throw new ConverterRuntimeException("Cannot write version " + version.getVersionId() + ": " + e);
		}
		return new VersionWS(version.getVersionId(), version.getVersionName(), version.getComment(), version.getLastModifiedBy(),
				version.getLastModifiedDate(), version.getName(), (dataflow ? EntityType.Dataflow : EntityType.ProcessFlow).name(),
				new SnapshotWS(version.getVersionId(), xml.toString()));
	}
}
