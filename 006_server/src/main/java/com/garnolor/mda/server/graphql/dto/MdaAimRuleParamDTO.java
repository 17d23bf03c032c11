/*
 * Exposes one rule parameter to GraphQL as the type AimRuleParams: a name and value pair filled
 * through the Lombok builder, with both fields declared non-null in the schema.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import lombok.experimental.SuperBuilder;

@GraphQLTypeName("AimRuleParams")
@SuperBuilder
public class MdaAimRuleParamDTO {
    private final String name;
    private final String value;

    @GraphQLField("name")
    @GraphQLNonNull
    public String getName() {
        return name;
    }

    @GraphQLField("value")
    @GraphQLNonNull
    public String getValue() {
        return value;
    }
}
