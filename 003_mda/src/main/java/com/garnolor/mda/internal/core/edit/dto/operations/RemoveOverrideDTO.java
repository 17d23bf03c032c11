/*
 * Records which override columns to clear on one record. Only column names are kept, with no
 * values, so no column type is needed to read it back.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaRemoveOverrideOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.edit.dto.data.ColumnNameDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RemoveOverrideDTO {

    @JsonProperty("rid")
    private long recordId;

    /**
     * Holds names only, each wrapped as {"cn":name}, in the order the operation's getColumns
     * returns them.
     */
    @JsonProperty("cols")
    private ArrayList<ColumnNameDTO> columns;

    public RemoveOverrideDTO(IMdaRemoveOverrideOperation removeOverrideOperation) {
        this.recordId = removeOverrideOperation.getRecordId();
        // The list is only created here, so an instance from the no-argument constructor has null
        // columns until Jackson sets them.
        this.columns = new ArrayList<>();
        for (IMdaColumn column : removeOverrideOperation.getColumns()) {
            this.columns.add(new ColumnNameDTO(column.getName()));
        }
    }

    public long getRecordId() {
        return recordId;
    }

    public ArrayList<ColumnNameDTO> getColumns() {
        return columns;
    }

    public RemoveOverrideDTO() {
    }
}
