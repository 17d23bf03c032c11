package com.garnolor.mda.core.edit.workflow;

import java.util.Collection;

/**
 * Provides access to configured workflows.
 */
public interface IMdaWorkflowManager {
    /**
     * Returns all defined Workflows.
     *
     * @return all defined workflows
     */
    Collection<IMdaWorkflow> getWorkflows();

    /**
     * Find workflow by it's name.
     *
     * @param name workflow name
     *
     * @return found workflow or null
     */
    IMdaWorkflow getWorkflow(String name);
}
