/*
 * Records an edit of one master record: its id and, for each column of the operation, the new
 * value encoded by the column's serializer. Decoding a value later needs the matching IMdaColumn.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaEditMasterOperation;
import com.garnolor.mda.internal.core.edit.dto.data.MasterColumnValueDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EditMasterDTO {

    @JsonProperty("cid")
    private long recordId;

    @JsonProperty("cvs")
    private ArrayList<MasterColumnValueDTO> columnValues = new ArrayList<>();

    public EditMasterDTO(IMdaEditMasterOperation editMasterOperation) {
        this.recordId = editMasterOperation.getRecordId();
        // One MasterColumnValueDTO per column, in the order the operation's getColumns returns
        // them; an operation with no columns leaves the list empty.
        DraftUtils.addMasterValues(editMasterOperation, columnValues);
    }

    public long getRecordId() {
        return recordId;
    }

    public ArrayList<MasterColumnValueDTO> getColumnValues() {
        return columnValues;
    }

    public EditMasterDTO() {
    }
}
