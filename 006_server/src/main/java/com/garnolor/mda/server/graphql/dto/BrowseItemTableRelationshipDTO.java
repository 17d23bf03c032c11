/*
 * Read-only GraphQL view of a relationship between a parent and a child table. It has no
 * constructor of its own, so instances are built only through the Lombok builder, as
 * BrowseItemTableDTO does. No field is marked non-null, so each may reach the client as null.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.experimental.SuperBuilder;

import java.util.List;

@GraphQLTypeName("Relationship")
@SuperBuilder
public class BrowseItemTableRelationshipDTO {
    private final String name;
    private final String label;
    private final String parentTableName;
    private final String childTableName;
    /**
     * These are lists so that one relationship could join several columns. BrowseItemTableDTO
     * fills each with a single name.
     */
    private final List<String> parentColumnNames;
    private final List<String> childColumnNames;


    @GraphQLField("name")
    public String getName() {
        return name;
    }

    @GraphQLField("label")
    public String getLabel() {
        return label;
    }

    @GraphQLField("parentTableName")
    public String getParentTableName() {
        return parentTableName;
    }

    @GraphQLField("childTableName")
    public String getChildTableName() {
        return childTableName;
    }

    @GraphQLField("parentColumnNames")
    public List<String> getParentColumnNames() {
        return parentColumnNames;
    }

    @GraphQLField("childColumnNames")
    public List<String> getChildColumnNames() {
        return childColumnNames;
    }
}
