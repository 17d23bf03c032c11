package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimMatchingProposal;
import com.garnolor.mda.shared.api.AimAction;

import lombok.Builder;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * The object that represents the calculated similarity score between record pairs in a {@link com.garnolor.mda.ai.AimRecordMatchingJob}.
 */
@Data
@Builder
public class AimMatchingProposal implements IAimMatchingProposal {

    /**
     * The two record ids of the scored pair.
     */
    private long id1;
    private long id2;
    private AimAction action;
    private float confidence;
    private List<String> keyColumns;
    /**
     * Score per column name; boxed Float, so looking up an absent column returns null.
     */
    private Map<String, Float> columnScores;

}
