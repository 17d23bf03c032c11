package com.garnolor.mda.core;

import com.garnolor.mda.shared.api.AimAction;

/**
 * An instance of this interface give you more details on the proposal
 */
public interface IAimMatchingProposalDetail {
    
    /**
     * Ids 1 and 2 identify the proposed pair; master ids follow the same numbering.
     */
    long getId1();
    
    long getId2();
    
    AimAction getAction();
    
    float getScore();
    
    long getMasterId1();
    
    long getMasterId2();
}
