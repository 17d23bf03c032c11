/*
 * Wraps one workflow step and exposes its raw name, the underlying step, and a display label that
 * the workflow label engine looks up by the step name.
 */
package com.garnolor.mda.security.drafts.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.label.IMdaWorkflowLabelEngine;

public class MdaProxyWfStep {

    private IMdaWfStep step;
    private IMdaWorkflowLabelEngine workflowLabels;

    public MdaProxyWfStep(IMdaWfStep step, IMdaWorkflowLabelEngine workflowLabels) {
        this.step = step;
        this.workflowLabels = workflowLabels;
    }

    public String getName() {
        return step.getName();
    }

    public IMdaWfStep getStep() {
        return step;
    }

    public String getLabel() {
        // The lookup key is the step's name, so steps that report the same name share one label.
        return workflowLabels.getWfStep(step.getName());
    }
}
