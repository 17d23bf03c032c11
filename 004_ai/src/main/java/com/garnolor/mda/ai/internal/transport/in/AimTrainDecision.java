/*
 * Immutable training input recording one AimDecision about the pair id1 and id2 within a given
 * matching process, set in the constructor and read through getters.
 */
package com.garnolor.mda.ai.internal.transport.in;

import com.garnolor.mda.ai.IAimMatchingId;
import com.garnolor.mda.ai.IAimTrainDecision;
import com.garnolor.mda.shared.api.AimDecision;

public class AimTrainDecision implements IAimTrainDecision {

    private final IAimMatchingId matchingId;

    private final long id1;

    private final long id2;

    private final AimDecision decision;

    /**
     * Arguments are stored as given without null or range checks, so a null matchingId or decision
     * is kept.
     */
    public AimTrainDecision(IAimMatchingId matchingId, long id1, long id2, AimDecision decision) {
        this.matchingId = matchingId;
        this.id1 = id1;
        this.id2 = id2;
        this.decision = decision;
    }

    @Override
    public IAimMatchingId getMatchingId() {
        return this.matchingId;
    }

    @Override
    public long getId1() {
        return this.id1;
    }

    @Override
    public long getId2() {
        return this.id2;
    }

    @Override
    public AimDecision getDecision() {
        return this.decision;
    }

}
