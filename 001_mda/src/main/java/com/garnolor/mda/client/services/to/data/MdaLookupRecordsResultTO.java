/*
 * Service-call result for a lookup: detail records, the name of a key column and an int total
 * count. The total count is kept apart from the length of the records array. Every field is stored
 * as given, without copying the array, and can be replaced through a setter.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.io.Serializable;

public class MdaLookupRecordsResultTO extends MdaServiceCallTO implements Serializable {

    private MdaDetailTO[] records;

    private String keyColumn;

    private int totalCount;

    public MdaLookupRecordsResultTO() {
    }

    public MdaLookupRecordsResultTO(MdaDetailTO[] records, String keyColumn, int totalCount) {
        this.records = records;
        this.keyColumn = keyColumn;
        this.totalCount = totalCount;
    }

    public MdaDetailTO[] getRecords() {
        return records;
    }

    public void setRecords(MdaDetailTO[] records) {
        this.records = records;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public void setKeyColumn(String keyColumn) {
        this.keyColumn = keyColumn;
    }
}
