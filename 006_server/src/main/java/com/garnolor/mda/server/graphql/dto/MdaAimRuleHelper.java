/*
 * Converts a transport AimRule into an MdaAimRuleDTO tree by copying the function and mapping
 * columns, parameters and sub-rules.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.out.AimRule;

import java.util.stream.Collectors;

public class MdaAimRuleHelper {
  /**
   * Recurses once per sub-rule and stops at rules whose sub-rule list is empty. For example, a
   * rule with two leaf sub-rules makes three calls. The columns, params and sub-rules lists are
   * streamed directly, so each must be non-null.
   */
  public static MdaAimRuleDTO mapRule(AimRule rule) {
    return MdaAimRuleDTO.builder()
        .function(rule.getFunction())
        .columns(
            rule.getColumns().stream()
            .map(MdaColumnDTO::new)
            .collect(Collectors.toList())
        )
        .params(
            rule.getParams().stream()
                .map(rp ->
                    MdaAimRuleParamDTO.builder()
                        .name(rp.getName())
                        .value(rp.getValue())
                        .build()
                )
                .collect(Collectors.toList())
        )
        .subRules(
            rule.getSubRules().stream()
                .map(MdaAimRuleHelper::mapRule)
                .collect(Collectors.toList())
        )
        .build();
  }
}
