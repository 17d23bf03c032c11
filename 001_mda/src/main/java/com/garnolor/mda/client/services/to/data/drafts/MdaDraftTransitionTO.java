/*
 * Describes one move in a draft workflow: a named, labelled transition from an origin step to a
 * target step, each an MdaDraftStepTO that in turn points to its own workflow.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;

/**
 * A workflow transition by name and label, from its origin step to its target step.
 */
public class MdaDraftTransitionTO implements Serializable {
    private String name;
    private String label;
    /**
     * Origin and target are step objects, not step names, so each step's label and workflow are
     * reached through them; nothing here checks that both steps belong to the same workflow or
     * that they differ.
     */
    private MdaDraftStepTO origin;
    private MdaDraftStepTO target;

    public MdaDraftTransitionTO() {
    }

    public MdaDraftTransitionTO(String name, String label, MdaDraftStepTO origin, MdaDraftStepTO target) {
        this.name = name;
        this.label = label;
        this.origin = origin;
        this.target = target;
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

    public MdaDraftStepTO getOrigin() {
        return origin;
    }

    public void setOrigin(MdaDraftStepTO origin) {
        this.origin = origin;
    }

    public MdaDraftStepTO getTarget() {
        return target;
    }

    public void setTarget(MdaDraftStepTO target) {
        this.target = target;
    }
}
