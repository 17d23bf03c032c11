package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.shared.MdaHistoryAction;
import com.garnolor.mdm.shared.to.UserTO;

import java.io.Serializable;

/**
 * One history entry of a draft: the user, a timestamp held as a typed data object, the action, a
 * comment and the step. All fields but the step are fixed at construction and have only getters.
 */
public class MdaDraftHistoryTO implements Serializable {
    private UserTO user;
    private MdaTypedDataObjectTO timeStep;
    private MdaHistoryAction action;
    private MdaDraftStepTO step;
    private String comment;

    public MdaDraftHistoryTO() {

    }

    /**
     * Leaves step null; setStep is the only setter, so callers fill the step in afterwards.
     */
    public MdaDraftHistoryTO(UserTO user, MdaTypedDataObjectTO timeStep, MdaHistoryAction action, String comment) {
        this.user = user;
        this.timeStep = timeStep;
        this.action = action;
        this.comment = comment;
    }

    public UserTO getUser() {
        return user;
    }

    public MdaTypedDataObjectTO getTimeStep() {
        return timeStep;
    }

    public MdaHistoryAction getAction() {
        return action;
    }

    public MdaDraftStepTO getStep() {
        return step;
    }

    public String getComment() {
        return comment;
    }

    public void setStep(MdaDraftStepTO step) {
        this.step = step;
    }

}
