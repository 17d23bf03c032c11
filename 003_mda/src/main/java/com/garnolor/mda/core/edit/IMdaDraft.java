/*
 * Declares the summary of a draft: owner name, label, id, creation and change times, custom field,
 * and its workflow with the current step.
 */
package com.garnolor.mda.core.edit;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;

import java.util.Date;

public interface IMdaDraft {

  String getUserName();

  String getLabel();

  long getId();

  IMdaWfStep getWorkflowStep();

  IMdaWorkflow getWorkflow();

  Date getTimeCreate();

  Date getLastChange();

  String getCustomField();
}
