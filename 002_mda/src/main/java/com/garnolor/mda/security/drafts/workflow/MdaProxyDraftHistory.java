package com.garnolor.mda.security.drafts.workflow;

import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.shared.MdaHistoryAction;

import java.util.Date;

/**
 * Represents one historical execution of workflow transition
 * such records are connected with drafts
 * and represent one step in the history of the draft
 */
public class MdaProxyDraftHistory {

    private final IMdaDraftHistory history;
    private final MdaProxyWfStep step;
    private final MdaProxyWorkflow workflow;

    /**
     * The step and workflow are stored as given and are not derived from the history record, so
     * callers must pass the proxies that match this record.
     */
    public MdaProxyDraftHistory(IMdaDraftHistory history, MdaProxyWfStep step, MdaProxyWorkflow workflow) {
        this.history = history;
        this.step = step;
        this.workflow = workflow;
    }

    public String getUserName() {
        return history.getUserName();
    }

    public Date getTimeStep() {
        return history.getTimeStep();
    }

    public MdaHistoryAction getAction() {
        return history.getAction();
    }

    public String getComment() {
        return history.getComment();
    }

    /**
     * Returns the step passed to the constructor, not one read from the history record.
     */
    public MdaProxyWfStep getNewStep() {
        return step;
    }

    public MdaProxyWorkflow getWorkflow() {
        return workflow;
    }
}
