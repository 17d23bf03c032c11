/*
 * Wraps a proxy entity as the GraphQL type Entity, giving its label, id, ordinary columns and
 * engine columns. Column lists are rebuilt on every resolve by turning each proxy or system column
 * into a MdaColumnDTO. A single column can also be looked up by name.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@GraphQLTypeName("Entity")
public class MdaEntityDTO {

    private final MdaProxyEntity type;

    public MdaEntityDTO(MdaProxyEntity type) {
        this.type = type;
    }

    @GraphQLField("label")
    @GraphQLNonNull
    public String getLabel() {
        return type.getLabel();
    }

    @GraphQLField("entityId")
    @GraphQLNonNull
    public MdaEntityIdDTO getEntityId() {
        return new MdaEntityIdDTO(type.getEntityId());
    }

    @GraphQLField("columns")
    @GraphQLNonNull
    public List<MdaColumnDTO> getColumns() {
        ArrayList<MdaColumnDTO> columnDTOS = new ArrayList<>();
        for (MdaProxyColumn column : type.getColumns()) {
            columnDTOS.add(new MdaColumnDTO(column));
        }
        return columnDTOS;
    }

    @GraphQLField("column")
    @GraphQLNonNull
    public MdaColumnDTO getColumn(@Argument("columnName") @GraphQLNonNull String colName) {
        Optional<MdaProxyColumn> column = type.getColumn(colName);
        if (column.isPresent()) {
            return new MdaColumnDTO(column.get());
        } else {
            // Because the field is non-null, an unknown column name fails with a RuntimeException
            // that names the column instead of returning null.
            throw new RuntimeException("Column does not exist: " + colName);
        }
    }

    @GraphQLField("engineColumns")
    @GraphQLNonNull
    public List<MdaColumnDTO> getEngineColumns() {
        ArrayList<MdaColumnDTO> columnDTOS = new ArrayList<>();
        // Engine columns come from the entity's system columns and are converted through the
        // MdaSystemColumn constructor.
        for (MdaSystemColumn column : type.getSystemColumns()) {
            columnDTOS.add(new MdaColumnDTO(column));
        }
        return columnDTOS;
    }

}
