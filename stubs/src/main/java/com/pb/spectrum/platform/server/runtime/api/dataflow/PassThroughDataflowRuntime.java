package com.pb.spectrum.platform.server.runtime.api.dataflow;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.InterfaceDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.PortDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowStage;
import com.pb.spectrum.platform.server.config.core.stage.StageConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataflowInspection;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInfo;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInputData;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.ValueEntryConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Stand-in for the dataflow runtime: runs a dataflow by passing the records given to its inputs (or
 * to stages without input ports) through each stage unchanged, in order, along the channels, and
 * previews a deployed stage by passing each list of records through it unchanged.
 */
public class PassThroughDataflowRuntime implements DataflowRuntimeProvider {

	/**
	 * An input, stage or output of a dataflow, with the channels of its input and output ports.
	 */
	private record Node(String id, List<String> in, List<String> out) {
	}

	private StageConfigurationManager stageConfigurationManager;

	public void setStageConfigurationManager(StageConfigurationManager stageConfigurationManager) {
		this.stageConfigurationManager = stageConfigurationManager;
	}

	/**
	 * Runs the dataflow on the records given by the id of an input or stage: each of those receives
	 * its records and sends them on along the channels of its output ports to the stages and outputs
	 * at their other ends, which do the same in turn.
	 *
	 * @return the records each input, stage and output received, by its id, in the order first reached
	 */
	public Map<String, List<DataMap>> run(DataflowVersionDefinition dataflow, Map<String, List<DataMap>> inputs) {
		List<Node> nodes = new ArrayList<>();
		for (InterfaceDefinition input : dataflow.getInputs()) {
			nodes.add(new Node(input.getId(), List.of(), channels(Arrays.asList(input.getOutputPort()))));
		}
		for (DataflowStage stage : dataflow.getStages()) {
			nodes.add(new Node(stage.getId(), channels(stage.getInputPorts()), channels(stage.getOutputPorts())));
		}
		for (InterfaceDefinition output : dataflow.getOutputs()) {
			nodes.add(new Node(output.getId(), channels(Arrays.asList(output.getInputPort())), List.of()));
		}
		Map<String, List<DataMap>> received = new LinkedHashMap<>();
		inputs.forEach((id, records) -> nodes.stream().filter(node -> node.id().equals(id))
				.forEach(node -> receive(nodes, node, records, received)));
		return received;
	}

	private static List<String> channels(List<PortDefinition> ports) {
		return ports.stream().filter(Objects::nonNull).map(PortDefinition::getChannel).collect(Collectors.toList());
	}

	private static void receive(List<Node> nodes, Node node, List<DataMap> records, Map<String, List<DataMap>> received) {
		received.computeIfAbsent(node.id(), id -> new ArrayList<>()).addAll(records);
		for (String channel : node.out()) {
			nodes.stream().filter(next -> next.in().contains(channel)).forEach(next -> receive(nodes, next, records, received));
		}
	}

	/**
	 * Runs the inspection's dataflow on its input; the format is not looked at, as the result is
	 * always the same object.
	 */
	@Override
	public InspectionInfo inspectDataflow(DataflowInspection inspection, String format) {
		Map<String, List<DataMap>> inputs = new LinkedHashMap<>();
		for (InspectionInputData input : inspection.getInputData()) {
			inputs.computeIfAbsent(input.getId(), id -> new ArrayList<>())
					.addAll(input.getDataMaps().stream().map(entry -> DataMapUtil.create(entry.value())).collect(Collectors.toList()));
		}
		ValueEntryConverter converter = new ValueEntryConverter();
		InspectionInfo info = new InspectionInfo();
		run(inspection.getDataflow(), inputs).forEach((id, records) -> info.getReceived().add(new InspectionInputData(id,
				records.stream().map(record -> (DataMapEntry) converter.convert(record)).collect(Collectors.toList()))));
		return info;
	}

	@Override
	public List<Collection<DataMap>> previewStage(String stageName, String settings, Map<String, String> options,
			List<? extends Iterable<DataMap>> inputs) {
		if (stageConfigurationManager.getStage(stageName) == null) {
			throw new IllegalArgumentException("No stage named " + stageName);
		}
		List<Collection<DataMap>> outputs = new ArrayList<>();
		for (Iterable<DataMap> input : inputs) {
			List<DataMap> output = new ArrayList<>();
			input.forEach(output::add);
			outputs.add(output);
		}
		return outputs;
	}
}
