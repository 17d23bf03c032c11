/*
 * Abstract rows block of a comparison result, keeping column descriptors and a total count here
 * while each subclass holds its own row array and returns it from getRows.
 */
package com.garnolor.mda.client.services.to.data.compare;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public abstract class MdaAbstractCompareRowsTO extends MdaServiceCallTO {
    
    private long totalCount;

    private MdaDiffColumnTO[] columns;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public MdaDiffColumnTO[] getColumns() {
        return columns;
    }

    public void setColumns(MdaDiffColumnTO[] columns) {
        this.columns = columns;
    }
    
    /**
     * Narrowed in subclasses, with MdaCompareRowsTO returning MdaCompareRowTO[] and
     * MdaPreviewRowsTO returning MdaPreviewRowTO[].
     */
    public abstract MdaAbstractCompareRowTO[] getRows();
    
}
