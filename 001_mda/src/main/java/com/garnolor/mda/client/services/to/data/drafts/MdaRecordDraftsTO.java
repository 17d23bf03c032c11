/*
 * Service call result holding the drafts of a record, a separate count of record drafts and a
 * history flag; all three are set only by the constructor, and the count is not derived from the
 * drafts list.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaRecordDraftsTO extends MdaServiceCallTO {

    private MdaDraftsTO drafts;
    private int countRecordDrafts;
    private boolean history;

    public MdaRecordDraftsTO() {
    }

    public MdaRecordDraftsTO(MdaDraftsTO drafts, int countRecordDrafts, boolean history) {
        this.drafts = drafts;
        this.countRecordDrafts = countRecordDrafts;
        this.history = history;
    }

    public MdaDraftsTO getDrafts() {
        return drafts;
    }

    public int getCountRecordDrafts() {
        return countRecordDrafts;
    }

    public boolean isHistory() {
        return history;
    }
}
