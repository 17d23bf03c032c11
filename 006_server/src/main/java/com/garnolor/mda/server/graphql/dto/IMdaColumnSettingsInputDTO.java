/*
 * Input shape for one column's display settings: the column name, whether it is shown, its
 * position, and whether it is a system column rather than a data column. All four fields are
 * required.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName(value = "ColumnSettingsMutation")
public interface IMdaColumnSettingsInputDTO {
    @GraphQLField("columnName")
    @GraphQLNonNull
    String getColumnName();

    @GraphQLField("visible")
    @GraphQLNonNull
    boolean isVisible();

    @GraphQLField("order")
    @GraphQLNonNull
    int getOrder();

    @GraphQLField("systemColumn")
    @GraphQLNonNull
    boolean isSystemColumn();
}
