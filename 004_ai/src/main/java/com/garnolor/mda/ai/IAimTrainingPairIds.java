/*
 * The two record ids of a pair handed out by getTrainingPair.
 */
package com.garnolor.mda.ai;

public interface IAimTrainingPairIds {
    long getId1();

    long getId2();
}
