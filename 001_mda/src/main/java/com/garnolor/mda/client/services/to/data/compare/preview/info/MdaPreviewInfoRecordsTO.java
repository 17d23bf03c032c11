package com.garnolor.mda.client.services.to.data.compare.preview.info;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Service-call wrapper around an array of preview info entries, which stays null until setRecord
 * is called.
 */
public class MdaPreviewInfoRecordsTO extends MdaServiceCallTO {
    private MdaPreviewInfoRecordTO[] record;

    public MdaPreviewInfoRecordTO[] getRecord() {
        return record;
    }

    public void setRecord(MdaPreviewInfoRecordTO[] record) {
        this.record = record;
    }
}
