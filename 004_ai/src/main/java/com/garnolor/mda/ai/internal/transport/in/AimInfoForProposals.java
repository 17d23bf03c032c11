/*
 * Immutable parameters for requesting proposals in a matching process: how many, which
 * AimProposalType, and a confidence threshold, all fixed through the all-args constructor in field
 * order.
 */
package com.garnolor.mda.ai.internal.transport.in;

import com.garnolor.mda.ai.IAimInfoForProposals;
import com.garnolor.mda.ai.IAimMatchingId;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class AimInfoForProposals implements IAimInfoForProposals {

    private final IAimMatchingId matchingId;

    /**
     * No range check is made, so zero or negative counts are kept.
     */
    private final int numProposals;

    private final AimProposalType decisionType;

    /**
     * Stored without bounds checking.
     */
    private final float confidenceThreshold;

    @Override
    public IAimMatchingId getMatchingId() {
        return this.matchingId;
    }

    @Override
    public int getNumProposals() {
        return this.numProposals;
    }

    @Override
    public AimProposalType getDecisionType() {
        return this.decisionType;
    }

    @Override
    public float getConfidenceThreshold() {
        return this.confidenceThreshold;
    }

}
