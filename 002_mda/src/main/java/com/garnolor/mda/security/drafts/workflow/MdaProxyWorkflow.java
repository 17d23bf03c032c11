package com.garnolor.mda.security.drafts.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.label.IMdaWorkflowLabelEngine;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Workflow is a definition of drafts lifecycle.
 * It defines various steps and transitions that are allowed for such lifecycle
 */
public class MdaProxyWorkflow {

    private final IMdaWorkflow workflow;
    private MdaUserSecurity identity;
    private IMdaWorkflowLabelEngine workflowLabels;

    private Collection<MdaProxyWfStep> steps = new ArrayList<>();
    private Collection<MdaProxyWfTransition> transitions = new ArrayList<>();

    /**
     * Steps and transitions are filtered once here for this identity. getSteps and getTransition
     * keep that snapshot, while getFirstStep, getAllowedTransitions and getWorkflowStep check
     * permission on each call.
     */
    public MdaProxyWorkflow(IMdaWorkflow workflow, MdaUserSecurity identity, IMdaWorkflowLabelEngine workflowLabels) {
        this.workflow = workflow;
        this.identity = identity;
        this.workflowLabels = workflowLabels;

        // take only accessible steps
        for (IMdaWfStep step : workflow.getSteps()) {
            if (identity.canViewWfStep(workflow, step)) {
                steps.add(new MdaProxyWfStep(step, workflowLabels));
            }
        }

        // take only accessible transitions
        for (IMdaWfTransition transition : workflow.getTransitions()) {
            // Only transitions the user can execute are kept, so getTransition returns null for a
            // transition that exists but cannot be run.
            if (identity.canExecuteTransition(workflow, transition)) {
                transitions.add(new MdaProxyWfTransition(transition, workflowLabels));
            }
        }
    }

    public IMdaWorkflow getWorkflow() {
        return this.workflow;
    }

    /**
     * Get first step of this workflow. Steps the current user cannot view are not returned
     * (NULL is returned instead)
     *
     * @return first step of workflow
     */
    public MdaProxyWfStep getFirstStep() {
        IMdaWfStep firstStep = workflow.getFirstStep();
        // return first step only if the user can view it
        if(identity.canViewWfStep(workflow, firstStep)) {
            return new MdaProxyWfStep(firstStep, workflowLabels);
        }

        // return null if nothing was found
        return null;
    }

    /**
     * Get transitions allowed from the given step that the current user can execute
     *
     * @param stepName current step name to retrieve transitions for
     * @return collection of executable transitions
     */
    public Collection<MdaProxyWfTransition> getAllowedTransitions(String stepName) {
        // The workflow's transitions for this step are filtered again by execute permission. The
        // result is a new list, which is empty when none is allowed.
        Collection<IMdaWfTransition> allowedTransitions = workflow.getAllowedTransitions(stepName);
        ArrayList<MdaProxyWfTransition> result = new ArrayList<>();
        for (IMdaWfTransition transition : allowedTransitions) {
            if(identity.canExecuteTransition(workflow, transition)) {
                result.add(new MdaProxyWfTransition(transition, workflowLabels));
            }
        }

        return result;
    }

    /**
     * Returns null when the user cannot view the step, as getFirstStep does.
     */
    public MdaProxyWfStep getWorkflowStep(String workflowStep) {
        IMdaWfStep step = workflow.getWorkflowStep(workflowStep);
        if(identity.canViewWfStep(workflow, step)) {
            return new MdaProxyWfStep(step, workflowLabels);
        }
        return null;
    }

    public Collection<MdaProxyWfStep> getSteps() {
        // This is the internal collection, not a copy, so changes made by a caller alter what this
        // proxy reports.
        return this.steps;
    }

    public MdaProxyWfTransition getTransition(String transitionName) {
        for (MdaProxyWfTransition transition : this.transitions) {
            // This is a linear search over executable transitions only. If names repeat, the first
            // match wins. A null name yields null because equals(null) is false.
            if(transition.getName().equals(transitionName)) {
                return transition;
            }
        }

        return null;
    }

    public String getName() {
        return workflow.getName();
    }

    public String getLabel() {
        return workflowLabels.getWorkflow(workflow.getName());
    }
}
