/*
 * Preview row that extends the compare row with a change type and a second array of column values,
 * held next to the inherited values array instead of replacing it.
 */
package com.garnolor.mda.client.services.to.data.compare.preview.tab;

import com.garnolor.mda.client.services.to.data.compare.MdaAbstractCompareRowTO;
import com.garnolor.mda.client.services.to.data.compare.MdaDiffColumnValueTO;
import com.garnolor.mda.client.services.to.data.compare.preview.MdaPreviewType;

public class MdaPreviewRowTO extends MdaAbstractCompareRowTO {
    /**
     * Null until set; no default such as NONE is applied.
     */
    private MdaPreviewType type;
    private MdaDiffColumnValueTO[] previewValues;

    public MdaPreviewType getType() {
        return type;
    }

    public void setType(MdaPreviewType type) {
        this.type = type;
    }

    public MdaDiffColumnValueTO[] getPreviewValues() {
        return previewValues;
    }

    public void setPreviewValues(MdaDiffColumnValueTO[] previewValues) {
        this.previewValues = previewValues;
    }
}
