package com.pb.spectrum.platform.server.config.api.dataflow;

import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.platform.server.common.api.transformer.FieldTransformerDefinition;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.RESTServiceExposure;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.SOAPServiceExposure;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.ServiceExposure;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.DataflowTypeXmlAdapter;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.ParametersMapXmlAdapter;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.PropertiesMapXmlAdapter;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;
import com.pb.spectrum.platform.server.config.api.versioning.VersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One version of a dataflow: its stages, the channels between them, its inputs, outputs, reports,
 * notifications, options, properties and service exposures. Its XML form is that of
 * DataflowDefinitionWS, so the one converts into the other through XML. Its id is the dataflow's
 * name; the version's own id, name and comment are kept in the store only.
 * <p>
 * Channels join ports: a port of a stage or of an input or output names the channel it is on.
 */
@NodeEntity(name = "platform_Version")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataflowVersionDefinition extends VersionDefinition {

	@XmlJavaTypeAdapter(DataflowTypeXmlAdapter.class)
	private DataflowType type = DataflowType.Subflow;
	@XmlJavaTypeAdapter(PropertiesMapXmlAdapter.class)
	private Map<String, String> properties = new HashMap<>();
	@XmlElementWrapper
	@XmlElement(name = "option")
	private Set<DataflowOption> options = new HashSet<>();
	@XmlElementWrapper
	@XmlElement(name = "channel")
	private List<ChannelDefinition> channels = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "input")
	private List<InterfaceDefinition> inputs = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "output")
	private List<InterfaceDefinition> outputs = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "stage")
	private List<DataflowStage> stages = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "report")
	private List<ReportDefinition> reports = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "notification")
	private List<NotificationDefinition> notifications = new ArrayList<>();
	@XmlElementWrapper
	@XmlElementRefs({ @XmlElementRef(type = SOAPServiceExposure.class), @XmlElementRef(type = RESTServiceExposure.class) })
	private List<ServiceExposure> serviceExposures = new ArrayList<>();
	private ReportConfiguration reportConfiguration;
	private String icon;
	private String version;
	private String vendor;
	private String productGroup;
	private String dataflowLabel = "";
	private boolean published;

	/**
	 * A channel between two ports, with the field transformers applied on it.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ChannelDefinition {
		private String id;
		@XmlElementWrapper
		@XmlElement(name = "fieldTransformer")
		private List<FieldTransformerDefinition> fieldTransformers = new ArrayList<>();

		public String getId() {
			return id;
		}
	}

	/**
	 * A named port and the id of the channel it is on.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PortDefinition {
		@XmlAttribute
		private String name;
		@XmlAttribute
		private String channel;

		public String getChannel() {
			return channel;
		}
	}

	/**
	 * An input of the dataflow, which has an output port, or an output, which has an input port.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class InterfaceDefinition {
		private String id;
		private PortDefinition outputPort;
		private PortDefinition inputPort;

		public String getId() {
			return id;
		}

		public PortDefinition getOutputPort() {
			return outputPort;
		}

		public PortDefinition getInputPort() {
			return inputPort;
		}
	}

	/**
	 * A report the dataflow writes from a template, fed by stages of the flow.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ReportDefinition {
		private String id;
		private String label;
		private String reportTemplateName;
		private String tablespaceId;
		private String outputFormat;
		@XmlJavaTypeAdapter(ParametersMapXmlAdapter.class)
		private Map<String, String> parameters = new HashMap<>();
		private List<ReportInputDefinition> reportInputs = new ArrayList<>();
		private String dataSourceConnectionName;
		private boolean useEmbeddedQuery = true;

		public String getReportTemplateName() {
			return reportTemplateName;
		}
	}

	/**
	 * An input of a report: its name, field transformers and the id of the stage that feeds it.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ReportInputDefinition {
		private String name;
		@XmlElementWrapper(name = "field_transformers")
		@XmlElement(name = "field_transformer")
		private List<FieldTransformerDefinition> fieldTransformers;
		@XmlAttribute
		private String stageDefinition;
	}

	/**
	 * The dataflow's id, which is its name.
	 */
	public String getId() {
		return getName();
	}

	public DataflowType getType() {
		return type;
	}

	public List<ChannelDefinition> getChannels() {
		return channels;
	}

	public List<InterfaceDefinition> getInputs() {
		return inputs;
	}

	public List<InterfaceDefinition> getOutputs() {
		return outputs;
	}

	public List<DataflowStage> getStages() {
		return stages;
	}

	public List<ReportDefinition> getReports() {
		return reports;
	}

	public String getIcon() {
		return icon;
	}

	public String getVersion() {
		return version;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}
}
