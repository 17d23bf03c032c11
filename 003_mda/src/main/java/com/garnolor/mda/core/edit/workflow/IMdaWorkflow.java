package com.garnolor.mda.core.edit.workflow;

import java.util.Collection;

/**
 * Describes workflow definition
 */
public interface IMdaWorkflow {

    /**
     * @return name of Workflow
     */
    String getName();

    /**
     * @return initial step of Workflow
     */
    IMdaWfStep getFirstStep();

    /**
     * @return Returns definition of defined transitions from from current step
     */
    Collection<IMdaWfTransition> getAllowedTransitions(String fromStepName);

    /**
     * @return Find workflow step by name.
     */
    IMdaWfStep getWorkflowStep(String stepName);

    /**
     * Returns all workflow's steps.
     *
     * @return all steps of workflow
     */
    Collection<IMdaWfStep> getSteps();

    /**
     * Returns all workflow transitions.
     *
     * @return all workflow transitions
     */
    Collection<IMdaWfTransition> getTransitions();
}
