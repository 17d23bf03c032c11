/*
 * Describes one column in a browse listing: its name, label, data type as a string, whether it is
 * an engine column, and its length.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("BrowseItemColumn")
public class BrowseItemColumnDTO extends BrowseItemDTO {
    private final EntityColumnType columnDataType;
    private final boolean isEngine;
    /**
     * Stored boxed but always set from an int, so unboxing it in getLength cannot meet null.
     */
    private final Integer length;

    /**
     * Sets the length to -1, meaning no length is known. BrowseDTO uses this constructor for
     * system columns.
     */
    public BrowseItemColumnDTO(String name, String label, EntityColumnType columnDataType, boolean isEngine) {
        this(name, label, columnDataType, isEngine, -1);
    }

    public BrowseItemColumnDTO(String name, String label, EntityColumnType columnDataType, boolean isEngine, int length) {
        super(name, label);
        this.columnDataType = columnDataType;
        this.isEngine = isEngine;
        this.length = length;
    }

    @GraphQLField("columnDataType")
    @GraphQLNonNull
    public String getColumnDataType() {
        // Sends the column type as its string form, not as a GraphQL enum.
        return this.columnDataType.toString();
    }

    @GraphQLField("isEngineColumn")
    @GraphQLNonNull
    public boolean isEngine() {
        return isEngine;
    }

    @GraphQLField("columnLength")
    @GraphQLNonNull
    public int getLength() {
        return length;
    }
}
