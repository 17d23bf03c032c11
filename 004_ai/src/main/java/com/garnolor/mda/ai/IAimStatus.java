/*
 * Snapshot of one matching as returned by most communicator calls. It holds the matching id, the
 * phase and a progress value, when the model was last updated and its quality, and the counts of
 * match and distinct training pairs and of used columns. It also carries separate matching and
 * rule-extraction statuses and an error message.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import com.garnolor.mda.ai.internal.transport.out.AimErrorMessage;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;

import java.time.Instant;

public interface IAimStatus {

    AimMatchingId getAimMatchingId();

    AimMatchingPhase getPhase();

    float getProgress();

    Instant getModelUpdateTime();

    int getMatchTrainingPairsCount();

    int getDistinctTrainingPairsCount();

    int getUsedColumnsCount();

    AimStatus.AimMatchingStatus getMatchingStatus();

    AimStatus.AimRuleExtractionStatus getRuleExtractionStatus();

    AimErrorMessage getErrorMessage();

    float getModelQuality();

}
