/*
 * Looks up display labels for workflows, workflow steps and transitions, each by its name.
 */
package com.garnolor.mda.core.label;

public interface IMdaWorkflowLabelEngine {
    String getWorkflow(String name);

    String getWfStep(String name);

    String getWfTransition(String name);

}
