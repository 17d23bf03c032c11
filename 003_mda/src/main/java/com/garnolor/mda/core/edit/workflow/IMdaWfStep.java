package com.garnolor.mda.core.edit.workflow;

/**
 * Describes one step in the {@link IMdaWorkflow}.
 */
public interface IMdaWfStep {

    /**
     * Returns unique name of the step.
     * @return name of the step
     */
    String getName();

    /**
     * Returns parent {@link IMdaWorkflow workflow}
     *
     * @return {@link IMdaWorkflow workflow}
     */
    IMdaWorkflow getWorkflow();
}
