/*
 * Describes how one column is displayed, as the GraphQL type ColumnSettings. A stored setting
 * value is split on semicolons once, in the constructor, and the visible and order fields read
 * fixed positions of that split. When no setting value was given, they return visible true and
 * order -1.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mdm.shared.to.ValueTO;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("ColumnSettings")
public class MdaColumnSettingsDTO {
    /**
     * Null when no ValueTO was passed; both visible and order check this before indexing.
     */
    private String[] split;
    private String columnName;
    private String label;
    private boolean systemColumn;

    public MdaColumnSettingsDTO(final String columnName, final String label, final ValueTO valueTO, final boolean systemColumn) {
        this.columnName = columnName;
        this.label = label;
        this.systemColumn = systemColumn;
        if (valueTO != null) {
            this.split = valueTO.getValue().split(";");
        }
    }

    @GraphQLField("columnName")
    @GraphQLNonNull
    public String getColumnName() throws Exception {
        return columnName;
    }

    @GraphQLField("label")
    @GraphQLNonNull
    public String getLabel() throws Exception {
        return label;
    }

    @GraphQLField("visible")
    @GraphQLNonNull
    public boolean isVisible() throws Exception {
        // Position 2 goes through Boolean.parseBoolean, so any text other than a case-insensitive
        // true gives false; for example "a;b;TRUE;c;3" gives true.
        if (split != null)
            return Boolean.parseBoolean(split[2]);
        else
            return true;
    }

    @GraphQLField("order")
    @GraphQLNonNull
    public int getOrder() throws Exception {
        // Position 4 is parsed as an int; for "a;b;TRUE;c;3" the order is 3.
        if (split != null)
            return Integer.parseInt(split[4]);
        else
            return -1;
    }

    @GraphQLField("systemColumn")
    @GraphQLNonNull
    public boolean isSystemColumn() throws Exception {
        return systemColumn;
    }

}
