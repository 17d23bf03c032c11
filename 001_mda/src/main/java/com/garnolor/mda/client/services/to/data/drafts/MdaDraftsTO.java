/*
 * Holds draft descriptors together with a total count that is stored separately from the array, so
 * totalCount need not equal drafts.length, and nothing here keeps the two in step.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;

public class MdaDraftsTO implements Serializable {

    private MdaDraftDescriptorTO[] drafts;
    private int totalCount;

    public MdaDraftsTO() {
    }

    public MdaDraftsTO(MdaDraftDescriptorTO[] drafts, int totalCount) {
        this.drafts = drafts;
        this.totalCount = totalCount;
    }

    public MdaDraftDescriptorTO[] getDrafts() {
        return drafts;
    }

    public void setDrafts(MdaDraftDescriptorTO[] drafts) {
        this.drafts = drafts;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
