/*
 * Immutable carrier of a matching id and two long ids, set once through the Lombok all-args
 * constructor.
 */
package com.garnolor.mda.ai.internal.transport.in;

import com.garnolor.mda.ai.IAimInfoForProposal;
import com.garnolor.mda.ai.IAimMatchingId;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class AimInfoForProposal implements IAimInfoForProposal {

    private final IAimMatchingId matchingId;

    /**
     * Constructor arguments follow field order, so id1 goes second and id2 third.
     */
    private final long id1;

    private final long id2;

    @Override
    public IAimMatchingId getMatchingId() {
        return this.matchingId;
    }

    @Override
    public long getId1() {
        return this.id1;
    }

    @Override
    public long getId2() {
        return this.id2;
    }

}
