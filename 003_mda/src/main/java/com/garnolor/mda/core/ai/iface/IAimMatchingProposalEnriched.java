/*
 * Read-only view of one proposed AI matching: the record pair, the suggested action, its overall
 * score, the key columns and a score per column.
 */
package com.garnolor.mda.core.ai.iface;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.shared.api.AimAction;

import java.util.List;
import java.util.Map;

public interface IAimMatchingProposalEnriched {
    IMdaAimRecordPair getRecordPair();

    AimAction getAction();

    float getScore();

    List<String> getKeyColumns();

    Map<IMdaColumn, Float> getColumnScores();
}
