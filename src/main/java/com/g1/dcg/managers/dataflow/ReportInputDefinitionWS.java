/*
 * Describes one named report input: a list of field transformer definitions and a linked stage
 * definition. In XML the transformers appear inside a field_transformers wrapper with one
 * field_transformer element each, while the stage is written only as an attribute holding its XML
 * ID and is resolved back to the StageDefinitionWS carrying that ID elsewhere in the same
 * document.
 */
package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.common.api.transformer.FieldTransformerDefinition;

import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Web service entity for ReportInputDefinition.
 *
 */
@XmlRootElement(name = "reportInput")
@XmlType(name = "ReportInput")
public class ReportInputDefinitionWS {
    private String name;
    private List<FieldTransformerDefinition> fieldTransformers;
    private StageDefinitionWS stageDefinition;

    public ReportInputDefinitionWS() {
    }

    public ReportInputDefinitionWS(String name, List<FieldTransformerDefinition> fieldTransformers, StageDefinitionWS stageDefinition) {
        this.name = name;
        this.fieldTransformers = fieldTransformers;
        this.stageDefinition = stageDefinition;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElementWrapper(name="field_transformers")
    @XmlElement(name="field_transformer")
    public List<FieldTransformerDefinition> getFieldTransformers() {
        return this.fieldTransformers;
    }

    public void setFieldTransformers(List<FieldTransformerDefinition> fieldTransformers) {
        this.fieldTransformers = fieldTransformers;
    }

    @XmlAttribute
    @XmlIDREF
    public StageDefinitionWS getStageDefinition() {
        return this.stageDefinition;
    }

    public void setStageDefinition(StageDefinitionWS stageDefinition) {
        this.stageDefinition= stageDefinition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReportInputDefinitionWS that = (ReportInputDefinitionWS) o;
        // StageDefinitionWS does not override equals, so the stage is compared by identity: two
        // inputs with the same name and transformers are equal only when they point at the very
        // same stage object.
        return Objects.equals(name, that.name) && Objects.equals(fieldTransformers, that.fieldTransformers) && Objects.equals(stageDefinition, that.stageDefinition);
    }

    @Override
    public int hashCode() {
        // Uses the stage's identity hash, which matches the identity comparison in equals.
        return Objects.hash(name, fieldTransformers, stageDefinition);
    }
}
