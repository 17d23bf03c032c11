/*
 * Wraps one AI matching blocking rule for GraphQL and shows only its rule, converted through
 * MdaAimRuleHelper.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.out.AimBlockingRules;
import com.garnolor.mda.ai.internal.transport.out.AimRule;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.experimental.SuperBuilder;

@GraphQLTypeName("AimBlockingRule")
@SuperBuilder
public class MdaAimBlockingRuleDTO {
    private final AimBlockingRules.AimBlockingRule blockingRule;

    public MdaAimBlockingRuleDTO(AimBlockingRules.AimBlockingRule blockingRule) {
        this.blockingRule = blockingRule;
    }

    @GraphQLField("rule")
    @GraphQLNonNull
    public MdaAimRuleDTO getRules() {
        // The rule is converted again on every read, so each query gets a fresh MdaAimRuleDTO.
        AimRule rule = blockingRule.getRule();
        return MdaAimRuleHelper.mapRule(rule);
    }
}
