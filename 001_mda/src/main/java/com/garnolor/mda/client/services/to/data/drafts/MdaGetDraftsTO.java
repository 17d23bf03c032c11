/*
 * Service call result wrapping a list of drafts; the constructor goes through setDrafts, and a
 * null list is stored without any check.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaGetDraftsTO extends MdaServiceCallTO {

    private MdaDraftsTO drafts;

    public MdaGetDraftsTO() {
    }

    public MdaGetDraftsTO(MdaDraftsTO drafts) {
        setDrafts(drafts);
    }

    public MdaDraftsTO getDrafts() {
        return drafts;
    }

    public void setDrafts(MdaDraftsTO drafts) {
        this.drafts = drafts;
    }
}
