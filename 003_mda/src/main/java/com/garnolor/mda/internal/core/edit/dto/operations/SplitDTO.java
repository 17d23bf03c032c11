/*
 * Records a split of instance records together with the matching definition it applies to.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaSplitOperation;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.garnolor.mda.internal.core.edit.dto.data.MatchingDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SplitDTO {

    /**
     * Holds the operation's split ids under "mids", each wrapped as {"l":id}.
     */
    @JsonProperty("mids")
    private ArrayList<LongDTO> mergeIds = new ArrayList<>();

    @JsonProperty("mc")
    private MatchingDTO matching;

    public SplitDTO(IMdaSplitOperation splitOperation) {
        DraftUtils.addLongArray(splitOperation.getSplitIds(), mergeIds);
        this.matching = new MatchingDTO(splitOperation.getMatchingDefinition());
    }

    public ArrayList<LongDTO> getMergeIds() {
        return mergeIds;
    }

    public MatchingDTO getMatching() {
        return matching;
    }

    public SplitDTO() {
    }
}
