package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.internal.transport.AimColumnDescriptor;

import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * The object that represents a matching or blocking rule: a function applied to columns with
 * parameters, possibly combining sub-rules.
 */
@Data
@Builder
public class AimRule {

    private String function;
    private List<AimColumnDescriptor> columns;
    private List<AimRuleParam> params;
    private List<AimRule> subRules;

    /**
     * Container for a named rule parameter.
     */
    @Data
    @Builder
    public static class AimRuleParam {
        private String name;
        private String value;
    }

}
