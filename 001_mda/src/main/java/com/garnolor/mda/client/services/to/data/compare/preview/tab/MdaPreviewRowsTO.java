/*
 * Preview rows block that inherits columns and total count and narrows getRows to return
 * MdaPreviewRowTO[].
 */
package com.garnolor.mda.client.services.to.data.compare.preview.tab;

import com.garnolor.mda.client.services.to.data.compare.MdaAbstractCompareRowsTO;

public class MdaPreviewRowsTO extends MdaAbstractCompareRowsTO {
    private MdaPreviewRowTO[] rows;

    @Override
    public MdaPreviewRowTO[] getRows() {
        return rows;
    }

    public void setRows(MdaPreviewRowTO[] rows) {
        this.rows = rows;
    }
}
