package com.garnolor.mda.security.drafts.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.label.IMdaWorkflowLabelEngine;

/**
 * One transition from origin step to target step
 */
public class MdaProxyWfTransition {

    private IMdaWfTransition transition;
    private IMdaWorkflowLabelEngine workflowLabels;

    public MdaProxyWfTransition(IMdaWfTransition transition, IMdaWorkflowLabelEngine workflowLabels) {
        this.transition = transition;
        this.workflowLabels = workflowLabels;
    }

    /**
     * Name of this transition
     */
    public String getName() {
        return transition.getName();
    }

    /**
     * Origin of this transition
     */
    public MdaProxyWfStep getOrigin() {
        // A new proxy is built on every call, so compare steps by name rather than by reference.
        // Origin and target are returned without any view check.
        return new MdaProxyWfStep(transition.getOrigin(), workflowLabels);
    }

    /**
     * Target of this transition this is where state of draft should change after transition is executed
     */
    public MdaProxyWfStep getTarget() {
        return new MdaProxyWfStep(transition.getTarget(), workflowLabels);
    }

    /**
     * Label of this transition
     */
    public String getLabel() {
        // The label is looked up by transition name, the same key as getName.
        return workflowLabels.getWfTransition(transition.getName());
    }

    public IMdaWfTransition getTransition() {
        return transition;
    }
}
