/*
 * Carries a rule's statistics to GraphQL as AimRuleStatistics: one float, the covered positive
 * cases, set through the Lombok builder and read back by a single non-null field.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import lombok.experimental.SuperBuilder;

@GraphQLTypeName("AimRuleStatistics")
@SuperBuilder
public class MdaAimRuleStatisticsDTO {
    private final float coveredPositiveCases;

    @GraphQLField("coveredPositiveCases")
    @GraphQLNonNull
    public float getCoveredPositiveCases() {
        return coveredPositiveCases;
    }
}
