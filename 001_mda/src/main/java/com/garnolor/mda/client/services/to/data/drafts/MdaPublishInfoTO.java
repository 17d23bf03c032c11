/*
 * Reports the outcome of a publish as a state, an error text and the ids it created. Fields are
 * set only through the constructor, and the no-argument form leaves all three null.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.shared.MdaPublishState;

public class MdaPublishInfoTO extends MdaServiceCallTO {

    private MdaPublishState state;
    private String error;
    private MdaCreatedIdTO[] createdIds;

    public MdaPublishInfoTO() {
    }

    public MdaPublishInfoTO(MdaPublishState state, String getErrorMessage, MdaCreatedIdTO[] createdIds) {
        this.state = state;
        this.error = getErrorMessage;
        this.createdIds = createdIds;
    }

    public MdaPublishState getState() {
        return state;
    }

    public String getError() {
        return error;
    }

    public MdaCreatedIdTO[] getCreatedIds() {
        return createdIds;
    }
}
