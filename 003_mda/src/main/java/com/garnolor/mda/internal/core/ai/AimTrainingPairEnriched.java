/*
 * Adds the record pair to an AI training pair. The decision is still read from the wrapped pair.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.ai.IAimTrainingPair;
import com.garnolor.mda.core.ai.iface.IAimTrainingPairEnriched;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;
import com.garnolor.mda.shared.api.AimDecision;

public class AimTrainingPairEnriched implements IAimTrainingPairEnriched {

    private final IAimTrainingPair pair;
    private final IMdaAimRecordPair recordPair;

    public AimTrainingPairEnriched(IAimTrainingPair pair, IMdaAimRecordPair recordPair) {
        this.pair = pair;
        this.recordPair = recordPair;
    }

    /**
     * The decision is read from the wrapped pair on each call, so it follows any change in that
     * pair.
     */
    @Override
    public AimDecision getResult() {
        return pair.getResult();
    }

    @Override
    public IMdaAimRecordPair getRecordPair() {
        return recordPair;
    }
}
