/*
 * Pairs two record details, keeping record 1 and record 2 in the order the constructor receives
 * them; no check ties them to particular IDs or rejects nulls.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.core.ai.iface.IMdaAimRecordDetails;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;

public class MdaAimRecordPair implements IMdaAimRecordPair {
    private final IMdaAimRecordDetails rec1;
    private final IMdaAimRecordDetails rec2;

    public MdaAimRecordPair(IMdaAimRecordDetails rec1, IMdaAimRecordDetails rec2) {
        this.rec1 = rec1;
        this.rec2 = rec2;
    }

    @Override
    public IMdaAimRecordDetails getRecord1() {
        return rec1;
    }

    @Override
    public IMdaAimRecordDetails getRecord2() {
        return rec2;
    }
}
