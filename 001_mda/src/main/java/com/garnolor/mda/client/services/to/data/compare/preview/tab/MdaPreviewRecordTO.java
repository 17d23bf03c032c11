/*
 * Preview counterpart of MdaCompareRecordTO: a tree node whose rows are MdaPreviewRowsTO and whose
 * children are MdaPreviewRecordTO, so walking getChilds never leaves the preview types.
 */
package com.garnolor.mda.client.services.to.data.compare.preview.tab;

import com.garnolor.mda.client.services.to.data.compare.MdaAbstractCompareRecordTO;

public class MdaPreviewRecordTO extends MdaAbstractCompareRecordTO<MdaPreviewRecordTO, MdaPreviewRowsTO> {
    
    private MdaPreviewRowsTO rows;
    private MdaPreviewRecordTO[] childs;

    @Override
    public MdaPreviewRowsTO getRows() {
        return rows;
    }

    public void setRows(MdaPreviewRowsTO rows) {
        this.rows = rows;
    }

    @Override
    public MdaPreviewRecordTO[] getChilds() {
        return childs;
    }

    public void setChilds(MdaPreviewRecordTO[] childs) {
        this.childs = childs;
    }
    
}
