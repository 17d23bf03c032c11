/*
 * Exposes one column value from an AI proxy record as the GraphQL type ColumnValue, reading the
 * column's name, label and value from the wrapped object each time a field is resolved.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.ai.MdaAimProxyColumnValue;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("ColumnValue")
public class MdaColumnValueDTO {

    private final MdaAimProxyColumnValue columnValue;

    MdaColumnValueDTO(MdaAimProxyColumnValue columnValue) {
        this.columnValue = columnValue;
    }

    @GraphQLField("columnName")
    @GraphQLNonNull
    public String getColumnName() {
        return columnValue.getColumnName();
    }

    @GraphQLField("columnLabel")
    @GraphQLNonNull
    public String getLabel() {
        return columnValue.getLabel();
    }

    @GraphQLField("value")
    public String getValue() {
        // The value is sent as its string form, and stays null when the column holds none.
        return columnValue.getValue() != null ? columnValue.getValue().toString() : null;
    }

}
