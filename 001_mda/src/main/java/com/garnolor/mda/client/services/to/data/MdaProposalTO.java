/*
 * Service-call payload pairing two ids and two master ids with an AimAction and a float score. All
 * values are set once at construction and only read afterwards. The no-argument constructor leaves
 * the numbers at zero and the action null.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.shared.api.AimAction;

public class MdaProposalTO extends MdaServiceCallTO {

    private long id1;
    private long id2;
    private AimAction action;
    private float score;
    private long masterId1;
    private long masterId2;

    public MdaProposalTO() {
        // nothing to do
    }

    /**
     * The argument order matters because the four longs are easy to swap: id1, id2, action, score,
     * masterId1, masterId2.
     */
    public MdaProposalTO(long id1, long id2, AimAction action, float score,
            long masterId1, long masterId2) {
        this.id1 = id1;
        this.id2 = id2;
        this.action = action;
        this.score = score;
        this.masterId1 = masterId1;
        this.masterId2 = masterId2;
    }

    public long getId1() {
        return id1;
    }

    public long getId2() {
        return id2;
    }

    public AimAction getAction() {
        return action;
    }

   public float getScore() {
        return score;
    }

    public long getMasterId1() {
        return masterId1;
    }

    public long getMasterId2() {
        return masterId2;
    }

}
