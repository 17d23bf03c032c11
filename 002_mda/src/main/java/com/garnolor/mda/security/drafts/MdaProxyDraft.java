/*
 * Wraps a draft for the current user. Plain draft attributes pass straight through, while workflow
 * data is wrapped with the session's workflow labels. The proxy workflow is built once in the
 * constructor, with the user's identity, and reused afterwards. The current step, by contrast, is
 * read from the draft and wrapped anew on each call.
 */
package com.garnolor.mda.security.drafts;

import com.garnolor.mda.core.edit.IMdaDraft;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfStep;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfTransition;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWorkflow;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.Collection;
import java.util.Date;

public class MdaProxyDraft {

    private final IMdaDraft draft;

    private final MdaProxyWorkflow workflow;

    private MdaProxySession session;

    public MdaProxyDraft(IMdaDraft draft, MdaUserSecurity identity, MdaProxySession session) {
        this.draft = draft;
        this.session = session;

        // The workflow is wrapped with the identity here, so every later transition lookup goes
        // through this one user-specific instance.
        this.workflow = new MdaProxyWorkflow(draft.getWorkflow(), identity, session.getWorkflowLabels());
    }

    public long getId() {
        return this.draft.getId();
    }

    public String getLabel() {
        return this.draft.getLabel();
    }

    public String getUserName() {
        return this.draft.getUserName();
    }

    public Date getTimeCreate() {
        return this.draft.getTimeCreate();
    }

    public Date getLastChange() {
        return this.draft.getLastChange();
    }

    public MdaProxyWfStep getWorkflowStep() {
        return new MdaProxyWfStep(this.draft.getWorkflowStep(), this.session.getWorkflowLabels());
    }

    public MdaProxyWorkflow getWorkflow() {
        return this.workflow;
    }

    public String getCustomField() {
        return this.draft.getCustomField();
    }

    public Collection<MdaProxyWfTransition> getAllowedTransitions() {
        // Allowed transitions are looked up in the proxy workflow by the name of the draft's
        // current step, so they follow the step the draft holds at call time.
        return this.workflow.getAllowedTransitions(this.draft.getWorkflowStep().getName());
    }
    
}
