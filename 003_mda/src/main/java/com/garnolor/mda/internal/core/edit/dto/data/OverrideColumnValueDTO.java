/*
 * Stores, for one column, both the current value and the override value, each encoded separately
 * by DraftUtils with the column type's serializer. Decoding needs the caller to pass back a column
 * of the same type, because only the name is kept. SetOverrideDTO and MergeMasterDTO build these
 * through DraftUtils.addOverrideColumns.
 */
package com.garnolor.mda.internal.core.edit.dto.data;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.edit.dto.operations.DraftUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class OverrideColumnValueDTO {

    @JsonProperty("cn")
    private String columnName;

    /**
     * Both lists use the same encoding: one signed byte per Integer, in the order the serializer
     * wrote them.
     */
    @JsonProperty("cv")
    private ArrayList<Integer> currentValueSerialized = new ArrayList<>();

    @JsonProperty("v")
    private ArrayList<Integer> overrideValueSerialized = new ArrayList<>();

    public OverrideColumnValueDTO(IMdaColumn column, Object currentValue, Object overrideValue) {
        this.columnName = column.getName();
        DraftUtils.serializeValue(column, currentValue, this.currentValueSerialized);
        DraftUtils.serializeValue(column, overrideValue, this.overrideValueSerialized);
    }

    /**
     * Decodes a fresh object on each call from the stored bytes, so repeated calls do not share
     * one instance.
     */
    public Object getCurrentValue(IMdaColumn column) {
        return DraftUtils.deserializeValue(column, currentValueSerialized);
    }

    public Object getOverrideValue(IMdaColumn column) {
        return DraftUtils.deserializeValue(column, overrideValueSerialized);
    }

    public OverrideColumnValueDTO() {
    }

    public String getColumnName() {
        return columnName;
    }
}
