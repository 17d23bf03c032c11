package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimRuleSuggestions;

import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * The object that represents the set of matching rule suggestions for the {@link com.garnolor.mda.ai.AimRecordMatchingJob} and two datasets provided.
 */
@Builder
@Data
public class AimRuleSuggestions implements IAimRuleSuggestions {

    /**
     * Each entry pairs a suggested rule with its statistics.
     */
    private List<AimRuleSuggestion> ruleSuggestions;

    /**
     * Container for a matching rule suggestion.
     */
    @Data
    @Builder
    public static class AimRuleSuggestion {
        /**
         * Same AimRule type that AimBlockingRules uses, so matching and blocking rules share one
         * representation.
         */
        private AimRule rule;
        private AimRuleStatistics ruleStatistics;

        /**
         * Container for statistics pertaining to a matching rule suggestion.
         */
        @Data
        @Builder
        public static class AimRuleStatistics {
            /** The number of matching pairs that were found in the provided training data that are confirmed by this rule  */
            private float coveredPositiveCases;
        }
    }

}
