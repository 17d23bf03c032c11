/*
 * Holds the name and label pair that every browse entry exposes. BrowseItemColumnDTO and
 * BrowseItemTableDTO extend it, and @SuperBuilder adds a builder next to the plain constructor.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.experimental.SuperBuilder;

@GraphQLTypeName("BrowseItem")
@SuperBuilder
public class BrowseItemDTO {
    private final String name;
    private final String label;

    public BrowseItemDTO(String name, String label) {
        this.name = name;
        this.label = label;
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
}
