/*
 * One training decision on a pair of record ids within a matching; updateTrainingPair sends it.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.shared.api.AimDecision;

public interface IAimTrainDecision {
    IAimMatchingId getMatchingId();

    long getId1();

    long getId2();

    AimDecision getDecision();
}
