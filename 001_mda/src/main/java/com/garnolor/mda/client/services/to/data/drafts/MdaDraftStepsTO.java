package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Service-call wrapper for an array of draft steps, which is set only through the constructor and
 * stays null when the no-argument constructor is used.
 */
public class MdaDraftStepsTO extends MdaServiceCallTO {
    private MdaDraftStepTO[] steps;

    public MdaDraftStepsTO() {
    }

    public MdaDraftStepsTO(MdaDraftStepTO[] steps) {
        this.steps = steps;
    }

    public MdaDraftStepTO[] getSteps() {
        return steps;
    }
}
