/*
 * A training pair that already has a result: the two record ids and the decision recorded for
 * them.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.shared.api.AimDecision;

public interface IAimTrainingPair {
    long getId1();

    long getId2();

    AimDecision getResult();
}
