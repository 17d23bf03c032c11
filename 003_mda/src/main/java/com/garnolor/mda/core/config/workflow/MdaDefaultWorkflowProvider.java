/*
 * Supplies the default workflow manager: each call to createWorkflow returns a new
 * MdaSimpleEditWorkflow, so callers never share one instance.
 */
package com.garnolor.mda.core.config.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.internal.core.workflow.MdaSimpleEditWorkflow;

/**
 * Provider which simply creates {@link MdaSimpleEditWorkflow}.
 */
public class MdaDefaultWorkflowProvider implements IMdaWorkflowProvider {

  @Override
  public IMdaWorkflowManager createWorkflow() {
    return new MdaSimpleEditWorkflow();
  }

}
