/*
 * A serializable bean for one data set of a report template: its name, whether a report requires
 * it, and the names of its fields. The no-argument constructor and the setters let it be built
 * empty and filled later.
 */
package com.g1.dcg.managers.report;

import java.io.Serializable;
import java.util.List;

/**
 * A data set of a report template: its name, whether a report needs it, and its fields.
 */
public class DataSetDescriptor implements Serializable
{
    private String name;
    private boolean required;
    private List<String> fields;

    public DataSetDescriptor()
    {
    }

    public DataSetDescriptor(String name, boolean required, List<String> fields)
    {
        this.name = name;
        this.required = required;
        // The list is kept as passed. Java serialization of this object fails if the list's class
        // is not itself serializable.
        this.fields = fields;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public List<String> getFields()
    {
        return fields;
    }

    public void setFields(List<String> fields)
    {
        this.fields = fields;
    }
}
