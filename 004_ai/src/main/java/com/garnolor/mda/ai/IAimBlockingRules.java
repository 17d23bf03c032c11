/*
 * Read-only access to a list of blocking rules held as transport records.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.ai.internal.transport.out.AimBlockingRules;

import java.util.List;

public interface IAimBlockingRules {
    List<AimBlockingRules.AimBlockingRule> getRules();
}
