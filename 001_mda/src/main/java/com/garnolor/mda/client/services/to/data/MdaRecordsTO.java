/*
 * Service-call result wrapping an array of records. The collection constructor copies into a new
 * array in iteration order, and a null collection throws NullPointerException.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.util.Collection;

public class MdaRecordsTO extends MdaServiceCallTO {

    private MdaRecordTO[] records;

    public MdaRecordsTO() {
    }

    public MdaRecordsTO(Collection<MdaRecordTO> recordsTO) {
        this.records = recordsTO.toArray(new MdaRecordTO[0]);
    }

    public MdaRecordTO[] getRecords() {
        return records;
    }

    public void setRecords(MdaRecordTO[] records) {
        this.records = records;
    }
}
