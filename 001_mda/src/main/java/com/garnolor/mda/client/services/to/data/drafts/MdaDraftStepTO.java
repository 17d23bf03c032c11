/*
 * Describes one step of a draft workflow by its name and display label, and links it to the
 * MdaDraftWorkflowTO it belongs to; transitions refer to steps of this type as their origin and
 * target.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;

/**
 * A workflow step by name and label, with the workflow it belongs to.
 */
public class MdaDraftStepTO implements Serializable {
    private String name;
    private String label;
    /**
     * The workflow is held as an object, not a name, so its name and label are reached through the
     * step; it is null after the default constructor.
     */
    private MdaDraftWorkflowTO workflow;

    public MdaDraftStepTO() {
    }

    public MdaDraftStepTO(String name, String label, MdaDraftWorkflowTO workflow) {
        this.name = name;
        this.label = label;
        this.workflow = workflow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public MdaDraftWorkflowTO getWorkflow() {
        return workflow;
    }

    public void setWorkflow(MdaDraftWorkflowTO workflow) {
        this.workflow = workflow;
    }
}
