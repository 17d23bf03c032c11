/*
 * One entry of the preview info list, pairing an entity id with that entity's preview rows; it
 * reuses the rows type of the preview tree but has no child records.
 */
package com.garnolor.mda.client.services.to.data.compare.preview.info;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.compare.preview.tab.MdaPreviewRowsTO;

import java.io.Serializable;

public class MdaPreviewInfoRecordTO implements Serializable {
    private MdaEntityIdTO entity;
    private MdaPreviewRowsTO rows;

    public MdaPreviewRowsTO getRows() {
        return rows;
    }

    public void setRows(MdaPreviewRowsTO rows) {
        this.rows = rows;
    }

    public MdaEntityIdTO getEntity() {
        return entity;
    }

    public void setEntity(MdaEntityIdTO entity) {
        this.entity = entity;
    }
}
