package com.garnolor.mda.core.edit.workflow;

/**
 * Describes one transition in the {@link IMdaWorkflow}.
 */
public interface IMdaWfTransition {
    /**
     * Returns transition name.
     * @return transition name
     */
    String getName();

    /**
     * @return source step
     */
    IMdaWfStep getOrigin();

    /**
     * @return target Step
     */
    IMdaWfStep getTarget();
}
