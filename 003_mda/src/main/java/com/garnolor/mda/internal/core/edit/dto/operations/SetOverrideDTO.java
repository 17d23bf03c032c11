/*
 * Records overrides set on one record: its id and, per column, the current and override values
 * encoded by the column type's serializer.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaSetOverrideOperation;
import com.garnolor.mda.internal.core.edit.dto.data.OverrideColumnValueDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SetOverrideDTO {

    @JsonProperty("rid")
    private long recordId;

    @JsonProperty("cols")
    private ArrayList<OverrideColumnValueDTO> columns = new ArrayList<>();

    public SetOverrideDTO(IMdaSetOverrideOperation setOverrideOperation) {
        this.recordId = setOverrideOperation.getRecordId();
        // Each column of the operation yields one OverrideColumnValueDTO, in getColumns order;
        // decoding later needs the same columns.
        DraftUtils.addOverrideColumns(setOverrideOperation, columns);
    }

    public long getRecordId() {
        return recordId;
    }

    public ArrayList<OverrideColumnValueDTO> getColumns() {
        return columns;
    }

    public SetOverrideDTO() {
    }
}
