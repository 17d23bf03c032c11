/*
 * Request carrying one record and an int count, both fixed at construction since there are no
 * setters. The no-argument form leaves the record null and the count zero.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;

public class MdaIdentifyRequestTO implements Serializable {

    private MdaRecordTO record;

    private int count;

    public int getCount() {
        return count;
    }

    public MdaIdentifyRequestTO() {
    }

    public MdaIdentifyRequestTO(MdaRecordTO record, int count) {
        this.record = record;
        this.count = count;
    }

    public MdaRecordTO getRecord() {
        return record;
    }

}
