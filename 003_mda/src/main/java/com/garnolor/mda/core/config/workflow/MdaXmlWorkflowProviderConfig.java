/*
 * Holds the workflow configurations that MdaWorkflowProvider builds from; the array defaults to
 * empty, not null, until it is set.
 */
package com.garnolor.mda.core.config.workflow;

public class MdaXmlWorkflowProviderConfig {

    private MdaWorkflowConfig[] workflows = new MdaWorkflowConfig[0];

    public MdaWorkflowConfig[] getWorkflows() {
      return workflows;
    }

    public void setWorkflows(MdaWorkflowConfig[] workflows) {
      this.workflows = workflows;
    }

}
