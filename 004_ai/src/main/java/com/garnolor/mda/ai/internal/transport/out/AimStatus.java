/*
 * Holds one mutable snapshot of a model's status: its phase, update progress and training-pair
 * counts, plus nested records for the matching and rule-extraction computations. Lombok generates
 * the accessors, equality and builders, and notInitialized supplies the starting snapshot before
 * any model exists.
 */
package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.time.Instant;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class AimStatus implements IAimStatus {

    private AimMatchingId aimMatchingId;

    private AimMatchingPhase phase;

    /**
     * [0,1] interval denoting model update overall progress
     */
    private float progress;

    /**
     * Last model update timestamp
     */
    private Instant modelUpdateTime;

    /**
     * A number of training pairs belonging to a match class used for model update
     */
    private int matchTrainingPairsCount;

    /**
     * A number of training pairs belonging to a distinct class used for model update
     */
    private int distinctTrainingPairsCount;

    private int usedColumnsCount;

    private AimMatchingStatus matchingStatus;

    private AimRuleExtractionStatus ruleExtractionStatus;

    private AimErrorMessage errorMessage;

    private float modelQuality;

    /**
     * Fields the builder does not set keep Java defaults: the id, update time and error message
     * stay null, while the counts and modelQuality stay zero. Both nested computations start as
     * NOT_PLANNED.
     */
    public static AimStatus notInitialized() {
        return AimStatus.builder()
                .phase(AimMatchingPhase.NOT_CREATED)
                .progress(0f)
                .matchingStatus(AimMatchingStatus.builder()
                        .state(AimComputationState.NOT_PLANNED)
                        .build())
                .ruleExtractionStatus(AimRuleExtractionStatus.builder()
                        .state(AimComputationState.NOT_PLANNED)
                        .build())
                .build();
    }

    @Data
    @Builder
    public static class AimRuleExtractionStatus {
        private AimComputationState state;
        private int rulesExtractedCount;
        private float minMatchConfidence;
        private float minDistinctConfidence;
    }

    /**
     * Any proposal count left unset on the builder reads as zero.
     */
    @Data
    @Builder
    public static class AimMatchingStatus {
        private AimComputationState state;
        private int mergeProposalsCount;
        private int splitProposalsCount;
        private int cachedProposalsCount;
        private float confidenceThreshold;
    }

    public enum AimComputationState {
        NOT_PLANNED, PLANNED, FINISHED
    }

}
