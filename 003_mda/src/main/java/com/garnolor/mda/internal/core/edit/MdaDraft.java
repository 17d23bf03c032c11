/*
 * Adapts a stored draft record to the IMdaDraft view. Plain fields are read through from the
 * stored draft on every call. The workflow is looked up once, at construction, from the draft's
 * workflow id. The current step and the allowed transitions are both resolved against that cached
 * workflow using the stored step value.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.mda.core.edit.IMdaDraft;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.nme.core.mda.api.drafts.IMdmStoredDraft;

import java.util.Collection;
import java.util.Date;

public class MdaDraft implements IMdaDraft {

    private final IMdmStoredDraft storageDraft;

    private final IMdaWorkflow workflow;

    public MdaDraft(IMdmStoredDraft storageDraft, IMdaWorkflowManager workflowManager) {
        this.storageDraft = storageDraft;
        // Resolved once here and kept for this object's life. Every step and transition lookup
        // below goes through this workflow.
        this.workflow = workflowManager.getWorkflow(storageDraft.getWorkflowId());
    }

    @Override
    public long getId() {
        return storageDraft.getId();
    }

    @Override
    public String getLabel() {
        return storageDraft.getLabel();
    }

    @Override
    public String getUserName() {
        return storageDraft.getUsername();
    }

    @Override
    public Date getTimeCreate() {
        return storageDraft.getTimeCreate();
    }

    @Override
    public Date getLastChange() {
        return storageDraft.getLastChange();
    }

    /**
     * Converts the stored step value into a step object of the cached workflow on each call, so it
     * reflects whatever step the stored draft holds at that moment.
     */
    @Override
    public IMdaWfStep getWorkflowStep() {
        return workflow.getWorkflowStep(storageDraft.getWorkflowStep());
    }

    @Override
    public IMdaWorkflow getWorkflow() {
        return workflow;
    }

    @Override
    public String getCustomField() {
        return storageDraft.getCustom();
    }

    /**
     * This is not one of the interface overrides. It lists the transitions the cached workflow
     * allows from the stored current step.
     */
    public Collection<IMdaWfTransition> getAllowedTransitions() {
        return workflow.getAllowedTransitions(storageDraft.getWorkflowStep());
    }
}
