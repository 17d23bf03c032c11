/*
 * Holds one matching proposal between two records: their two ids, the proposed action and its
 * score, plus the master ids of each side. It is a plain mutable value object. The ids, action and
 * score can be changed after construction, but the master ids cannot.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.core.IAimMatchingProposalDetail;
import com.garnolor.mda.shared.api.AimAction;

public class AimMatchingProposalDetail implements IAimMatchingProposalDetail {
    private long id1;
    private long id2;
    private AimAction action;
    private float score;

    /**
     * The master ids have no setters, so they stay as passed to the constructor.
     */
    private long masterId1;
    private long masterId2;

    public AimMatchingProposalDetail(long id1, long id2, AimAction action, float score, long masterId1, long masterId2) {
        this.id1 = id1;
        this.id2 = id2;
        this.action = action;
        this.score = score;
        this.masterId1 = masterId1;
        this.masterId2 = masterId2;
    }

    @Override
    public long getId1() {
        return id1;
    }

    /**
     * Setters store values as given, with no range check on the score and no null check on the
     * action.
     */
    public void setId1(long id1) {
        this.id1 = id1;
    }

    @Override
    public long getId2() {
        return id2;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    @Override
    public AimAction getAction() {
        return action;
    }

    public void setAction(AimAction action) {
        this.action = action;
    }

    @Override
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public long getMasterId1() {
        return masterId1;
    }

    @Override
    public long getMasterId2() {
        return masterId2;
    }
}
