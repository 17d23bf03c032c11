/*
 * Carries one training pair's ids, its match and distinct counts, and a status, with plain getters
 * and setters for a JSON mapper to fill; the two count getters serve the training-state interface.
 */
package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimTrainingState;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AimGetPair implements IAimTrainingState {
    private AimTrainingPairIds pair;
    private int trainMatch;
    private int trainDistinct;

    @Override
    public int getTrainMatch() {
        return trainMatch;
    }

    @Override
    public int getTrainDistinct() {
        return trainDistinct;
    }

    public AimTrainingPairIds getPair() {
        return pair;
    }

    public void setTrainMatch(int trainMatch) {
        this.trainMatch = trainMatch;
    }

    public void setTrainDistinct(int trainDistinct) {
        this.trainDistinct = trainDistinct;
    }

    public void setPair(AimTrainingPairIds pair) {
        this.pair = pair;
    }

    /**
     * Jackson reads and writes this field under the capitalized key Status rather than the field
     * name.
     */
    @JsonProperty("Status")
    private AimStatus status;

    public AimStatus getStatus() {
        return status;
    }

    public void setStatus(AimStatus status) {
        this.status = status;
    }
}
