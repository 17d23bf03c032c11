/*
 * Joins a raw AI matching proposal with per-column scores and the record pair it refers to.
 * Action, score and key columns are read from the wrapped proposal on each call. The column scores
 * and record pair are the objects passed in.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.ai.IAimMatchingProposal;
import com.garnolor.mda.core.ai.iface.IAimMatchingProposalEnriched;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.shared.api.AimAction;

import java.util.List;
import java.util.Map;

class AimMatchingProposalEnriched implements IAimMatchingProposalEnriched {
    private final IAimMatchingProposal proposal;
    private final Map<IMdaColumn, Float> columnScores;
    private final IMdaAimRecordPair recordPair;

    /**
     * The map is kept by reference, so later changes to it by the caller show up in
     * getColumnScores.
     */
    public AimMatchingProposalEnriched(IAimMatchingProposal proposal, Map<IMdaColumn, Float> columnScores, IMdaAimRecordPair recordPair) {
        this.proposal = proposal;
        this.columnScores = columnScores;
        this.recordPair = recordPair;
    }

    @Override
    public IMdaAimRecordPair getRecordPair() {
        return recordPair;
    }

    @Override
    public AimAction getAction() {
        return proposal.getAction();
    }

    /**
     * The score reported here is the wrapped proposal's confidence value.
     */
    @Override
    public float getScore() {
        return proposal.getConfidence();
    }

    /**
     * Returns the proposal's key column names exactly as the proposal provides them.
     */
    @Override
    public List<String> getKeyColumns() {
        return proposal.getKeyColumns();
    }

    @Override
    public Map<IMdaColumn, Float> getColumnScores() {
        return columnScores;
    }
}
