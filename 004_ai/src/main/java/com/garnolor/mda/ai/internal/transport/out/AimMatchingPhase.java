/*
 * Names the phases a matching job can report, from NOT_CREATED to READY, plus ERROR.
 */
package com.garnolor.mda.ai.internal.transport.out;

public enum AimMatchingPhase {
    NOT_CREATED,
    INITIALIZING_MATCHING,
    TRAINING_MODEL,
    FETCHING_RECORDS,
    BLOCKING_RECORDS,
    SCORING_PAIRS,
    CLUSTERING_RECORDS,
    GENERATING_PROPOSALS,
    EXTRACTING_RULES,
    READY,
    ERROR
}
