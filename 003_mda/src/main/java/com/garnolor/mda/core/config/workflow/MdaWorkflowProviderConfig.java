/*
 * Holds the IMdaWorkflowProvider to use; the field stays null until setWorkflowProvider is called.
 */
package com.garnolor.mda.core.config.workflow;

public class MdaWorkflowProviderConfig {

  private IMdaWorkflowProvider workflowProvider;

  public IMdaWorkflowProvider getWorkflowProvider() {
    return workflowProvider;
  }

  public void setWorkflowProvider(IMdaWorkflowProvider workflowProvider) {
    this.workflowProvider = workflowProvider;
  }

}
