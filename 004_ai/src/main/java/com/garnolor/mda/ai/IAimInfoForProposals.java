/*
 * Request parameters for a list of proposals: the matching, how many proposals, which decision
 * type and a confidence threshold.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.ai.internal.transport.in.AimProposalType;

public interface IAimInfoForProposals {
    IAimMatchingId getMatchingId();

    int getNumProposals();

    AimProposalType getDecisionType();

    float getConfidenceThreshold();

}
