/*
 * Wraps an array of draft workflows in a service call result; the array is kept as passed, and
 * getWorkflows returns null when the no-argument constructor was used.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaDraftWorkflowsTO extends MdaServiceCallTO {
    private MdaDraftWorkflowTO[] workflows;

    public MdaDraftWorkflowsTO() {
    }

    public MdaDraftWorkflowsTO(MdaDraftWorkflowTO[] workflows) {
        this.workflows = workflows;
    }

    public MdaDraftWorkflowTO[] getWorkflows() {
        return workflows;
    }
}
