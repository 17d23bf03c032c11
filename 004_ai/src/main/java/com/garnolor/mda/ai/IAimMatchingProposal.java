/*
 * One proposal for a pair of record ids: the proposed action and its confidence, the key columns,
 * and a score for each column keyed by column name.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.shared.api.AimAction;

import java.util.List;
import java.util.Map;

public interface IAimMatchingProposal {
    long getId1();

    long getId2();

    AimAction getAction();

    float getConfidence();

    List<String> getKeyColumns();

    Map<String, Float> getColumnScores();
}
