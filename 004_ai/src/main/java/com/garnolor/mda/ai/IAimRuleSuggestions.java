/*
 * Read-only access to the rule suggestions returned for a matching, as a list of transport
 * records.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.ai.internal.transport.out.AimRuleSuggestions;

import java.util.List;

public interface IAimRuleSuggestions {
    List<AimRuleSuggestions.AimRuleSuggestion> getRuleSuggestions();
}
