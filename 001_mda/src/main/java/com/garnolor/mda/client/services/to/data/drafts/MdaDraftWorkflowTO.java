/*
 * Names a draft workflow and gives its display label; steps point to it, so it is the top of the
 * workflow, step and transition chain.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;

/**
 * A draft workflow by name and label.
 */
public class MdaDraftWorkflowTO implements Serializable {
    /**
     * The name identifies the workflow; the label is for display.
     */
    private String name;
    private String label;

    public MdaDraftWorkflowTO() {
    }

    public MdaDraftWorkflowTO(String name, String label) {
        this.name = name;
        this.label = label;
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
}
