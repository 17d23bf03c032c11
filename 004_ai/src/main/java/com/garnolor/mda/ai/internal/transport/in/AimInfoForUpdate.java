package com.garnolor.mda.ai.internal.transport.in;

import com.garnolor.mda.ai.IAimInfoForUpdate;
import com.garnolor.mda.ai.IAimMatchingId;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AimInfoForUpdate implements IAimInfoForUpdate {

    /**
     * ID of the matching process
     */
    private IAimMatchingId matchingId;

    /**
     * Number of similarities and differences that are required from matching server
     */
    private int numProposals;

    /**
     * Confidence threshold, such as All similarities must have confidence less than this and all differences more than the same threshold.
     */
    private float confidenceThreshold;

    @Override
    public IAimMatchingId getMatchingId() {
        return this.matchingId;
    }

    @Override
    public int getNumProposals() {
        return this.numProposals;
    }

    @Override
    public float getConfidenceThreshold() {
        return this.confidenceThreshold;
    }

}
