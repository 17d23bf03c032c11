/*
 * Pairs a record pair with the decision recorded for it, for training.
 */
package com.garnolor.mda.core.ai.iface;

import com.garnolor.mda.shared.api.AimDecision;

public interface IAimTrainingPairEnriched {
    AimDecision getResult();

    IMdaAimRecordPair getRecordPair();
}
