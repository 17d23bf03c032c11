/*
 * Holds matching proposals and re-exposes them typed by the interface.
 */
package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimMatchingProposal;

import java.util.ArrayList;
import java.util.List;

public class AimMatchingProposals {
    private List<AimMatchingProposal> proposals;

    public List<AimMatchingProposal> getProposals() {
        return proposals;
    }

    public void setProposals(List<AimMatchingProposal> proposals) {
        this.proposals = proposals;
    }

    /**
     * Copies into a new list, so changes to the result leave proposals untouched; an unset list
     * throws NullPointerException.
     */
    public List<IAimMatchingProposal> proposals() {
        return new ArrayList<>(proposals);
    }
}
