/*
 * Points at one record pair by two numeric ids within a matching, for fetching or discarding a
 * single proposal.
 */
package com.garnolor.mda.ai;

public interface IAimInfoForProposal {
    IAimMatchingId getMatchingId();

    long getId1();

    long getId2();
}
