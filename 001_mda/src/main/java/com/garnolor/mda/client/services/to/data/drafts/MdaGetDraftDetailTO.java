/*
 * Service call result carrying the detail of a single draft; the one-argument constructor routes
 * through setDetail, so any change to that setter also changes construction.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaGetDraftDetailTO extends MdaServiceCallTO {

    private MdaDraftDetailTO detail;

    public MdaGetDraftDetailTO() {
    }

    public MdaGetDraftDetailTO(MdaDraftDetailTO detail) {
        setDetail(detail);
    }

    public MdaDraftDetailTO getDetail() {
        return detail;
    }

    public void setDetail(MdaDraftDetailTO detail) {
        this.detail = detail;
    }
}
