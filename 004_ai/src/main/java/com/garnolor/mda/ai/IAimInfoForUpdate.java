/*
 * Parameters for an evaluate call: the matching, a proposal count and a confidence threshold.
 */
package com.garnolor.mda.ai;

public interface IAimInfoForUpdate {
    IAimMatchingId getMatchingId();

    int getNumProposals();

    float getConfidenceThreshold();
}
