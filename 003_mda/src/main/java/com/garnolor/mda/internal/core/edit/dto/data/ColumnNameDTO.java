/*
 * Carries one column name for JSON under the short key "cn"; Jackson fills it through the
 * no-argument constructor, since there is no setter.
 */
package com.garnolor.mda.internal.core.edit.dto.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ColumnNameDTO {

    @JsonProperty("cn")
    private String columnName;

    public ColumnNameDTO(String name) {
        columnName = name;
    }

    public String getColumnName() {
        return columnName;
    }

    public ColumnNameDTO() {
    }
}
