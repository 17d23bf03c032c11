/*
 * Pairs a column name with that column's value, held as a list of byte values for JSON. DraftUtils
 * does both directions with the column type's serializer, so getColumnValue must be given a column
 * whose type matches the one used at construction.
 */
package com.garnolor.mda.internal.core.edit.dto.data;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.edit.dto.operations.DraftUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MasterColumnValueDTO {

    @JsonProperty("cn")
    private String columnName;

    /**
     * Each entry is one signed byte widened to Integer, in the range -128 to 127; a byte 0xFF is
     * stored as -1.
     */
    @JsonProperty("cv")
    private ArrayList<Integer> columnValueSerialized = new ArrayList<>();

    public MasterColumnValueDTO(IMdaColumn column, Object value) {
        this.columnName = column.getName();
        DraftUtils.serializeValue(column, value, columnValueSerialized);
    }

    public Object getColumnValue(IMdaColumn column) {
        return DraftUtils.deserializeValue(column, columnValueSerialized);
    }

    public MasterColumnValueDTO() {
    }

    public String getColumnName() {
        return columnName;
    }
}
