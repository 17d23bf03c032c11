package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimBlockingRules;

import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * The object that represents the set of blocking rules extracted for the {@link com.garnolor.mda.ai.AimRecordMatchingJob}.
 */
@Data
@Builder
public class AimBlockingRules implements IAimBlockingRules {

    List<AimBlockingRule> rules;

    /**
     * Container for a blocking rule.
     */
    @Data
    @Builder
    public static class AimBlockingRule {
        private AimRule rule;
    }

}
