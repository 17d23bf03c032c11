/*
 * Two training counters, one read through getTrainMatch and one through getTrainDistinct.
 */
package com.garnolor.mda.ai;

public interface IAimTrainingState {
    int getTrainMatch();

    int getTrainDistinct();
}
