/*
 * Turns column descriptions from four source types into one GraphQL Column type with name, label,
 * type and an engine flag. Each constructor copies the values into final fields when the DTO is
 * created, so later reads do not touch the source object again. The type is stored as a string,
 * either through toString or as the source returns it.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.IAimColumnDescriptor;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.ai.MdaAimProxyColumn;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("Column")
public class MdaColumnDTO {

    private final String name;
    private final String label;
    private final String type;
    private final boolean isEngine;

    MdaColumnDTO(MdaProxyColumn proxyColumn) {
        this.name = proxyColumn.getName();
        this.label = proxyColumn.getLabel();
        // The proxy column's type is an object here and is stored in its toString form.
        this.type = proxyColumn.getType().toString();
        this.isEngine = proxyColumn.isEngine();
    }

    MdaColumnDTO(MdaAimProxyColumn aimProxyColumn) {
        this.name = aimProxyColumn.getColumnName();
        this.label = aimProxyColumn.getLabel();
        // The AI proxy column reports its name through getColumnName and its type already as a
        // String.
        this.type = aimProxyColumn.getType();
        this.isEngine = aimProxyColumn.isEngine();
    }

    public MdaColumnDTO(MdaSystemColumn systemColumn) {
        this.name = systemColumn.getName();
        this.label = systemColumn.getLabel();
        this.type = systemColumn.getType().toString();
        this.isEngine = systemColumn.isEngine();
    }

    public MdaColumnDTO(IAimColumnDescriptor columnDescriptor) {
        this.name = columnDescriptor.getName();
        // The label is filled from the descriptor's name, so both fields carry the same text.
        this.label = columnDescriptor.getName();
        this.type = columnDescriptor.getType();
        this.isEngine = columnDescriptor.isEngine();
    }

    @GraphQLField("name")
    @GraphQLNonNull
    public String getName() {
        return name;
    }

    @GraphQLField("label")
    @GraphQLNonNull
    public String getLabel() {
        return label;
    }

    @GraphQLField("type")
    @GraphQLNonNull
    public String getType() {
        return type;
    }

    @GraphQLField("isEngineColumn")
    @GraphQLNonNull
    public boolean isEngine() {
        return isEngine;
    }

}
