/*
 * Holds one name and value pair as the GraphQL type Field. The constructor takes the value first
 * and the name second, so callers must pass them in that order; both fields are nullable and carry
 * empty descriptions.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLDescription;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("Field")
public class MdaFieldDTO {

    private final String value;
    private final String name;

    MdaFieldDTO(String value, String name) {
        this.name = name;
        this.value = value;
    }

    @GraphQLField("name")
    @GraphQLDescription("")
    public String getName() {
        return name;
    }

    @GraphQLField("value")
    @GraphQLDescription("")
    public String getValue() {
        return value;
    }

}
