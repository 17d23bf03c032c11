package com.garnolor.mda.core.config.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;

/**
 * Provider for default workflow. The {@link #createWorkflow()} is called when MDM needs to create new instance of workflow.
 */
public interface IMdaWorkflowProvider {

  /**
   * Method is called when new workflow is required.
   *
   * @return Newly created workflow manager.
   */
  IMdaWorkflowManager createWorkflow ();

}
