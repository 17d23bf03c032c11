/*
 * Wraps one record with its draft ids, a selection flag and a proposed-deletion flag. The
 * three-argument constructor chains to the record-only one and then adds the drafts and deletion
 * flag. selected always starts false.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.io.Serializable;

public class MdaDetailTO extends MdaServiceCallTO implements Serializable {

    private MdaRecordTO record;
    
    private long[] drafts;
    
    private boolean selected;

    private boolean proposedDeletion;

    public MdaDetailTO() {
    }

    public MdaDetailTO(MdaRecordTO record) {
        this.record = record;
    }
    
    public MdaDetailTO(MdaRecordTO recordTO, long[] drafts, boolean delete) {
        this(recordTO);
        // Stores the caller's array reference as given.
        this.drafts = drafts;
        proposedDeletion = delete;
    }

    public MdaRecordTO getRecord() {
        return record;
    }

    public void setRecord(MdaRecordTO record) {
        this.record = record;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long[] getDrafts() {
        return drafts;
    }

    public void setDrafts(long[] drafts) {
        this.drafts = drafts;
    }

    public boolean isProposedDeletion() {
        return proposedDeletion;
    }

    public void setProposedDeletion(boolean proposedDeletion) {
        this.proposedDeletion = proposedDeletion;
    }
    
    /**
     * Delegates to the record, so the record must be set before this object is printed or logged.
     * Otherwise a NullPointerException follows.
     */
    @Override
    public String toString() {
        return record.toString();
    }
}
