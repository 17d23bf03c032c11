/*
 * Wraps one rule suggestion from the AI transport layer and exposes it to GraphQL as
 * AimRuleSuggestion. Nothing is converted up front. Each field resolver reads the wrapped
 * suggestion when it is asked: the rule goes to MdaAimRuleHelper.mapRule, and the covered positive
 * cases are copied into a fresh MdaAimRuleStatisticsDTO.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.out.AimRule;
import com.garnolor.mda.ai.internal.transport.out.AimRuleSuggestions;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import lombok.experimental.SuperBuilder;

@GraphQLTypeName("AimRuleSuggestion")
@SuperBuilder
public class MdaAimRuleSuggestionDTO {

    private final AimRuleSuggestions.AimRuleSuggestion ruleSuggestion;

    public MdaAimRuleSuggestionDTO(AimRuleSuggestions.AimRuleSuggestion ruleSuggestion) {
        this.ruleSuggestion = ruleSuggestion;
    }

    @GraphQLField("rule")
    @GraphQLNonNull
    public MdaAimRuleDTO getRules() {
        AimRule rule = ruleSuggestion.getRule();
        return MdaAimRuleHelper.mapRule(rule);
    }

    @GraphQLField("ruleStatistics")
    @GraphQLNonNull
    public MdaAimRuleStatisticsDTO getRuleStatistics() {
        // A new statistics object is built on every call, so repeated reads give equal but
        // distinct objects.
        return MdaAimRuleStatisticsDTO.builder()
                .coveredPositiveCases(ruleSuggestion.getRuleStatistics().getCoveredPositiveCases())
                .build();
    }
}
