/*
 * Serializable request wrapping an array of records for validation; getRecord and setRecords read
 * and write the same array.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;
import java.util.Arrays;

public class MdaValidationsRequestTO implements Serializable {

    private static final long serialVersionUID = -8967558220664563112L;

    private MdaRecordTO[] records;

    public MdaValidationsRequestTO() {
    }

    public MdaValidationsRequestTO(MdaRecordTO[] data) {
        this.records = data;
    }

    public MdaRecordTO[] getRecord() {
        return records;
    }

    public void setRecords(MdaRecordTO[] record) {
        this.records = record;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each record's toString, or "null" when no array is set.
        return Arrays.toString(records);
    }
}
