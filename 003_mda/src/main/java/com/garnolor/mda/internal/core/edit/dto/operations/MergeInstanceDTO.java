/*
 * Records a merge of instance records into a target master: the target id, the merged record ids
 * wrapped as LongDTO, and the matching the merge was made against. The constructor reads all three
 * from the operation.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaMergeInstanceOperation;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.garnolor.mda.internal.core.edit.dto.data.MatchingDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MergeInstanceDTO {

    @JsonProperty("ti")
    private long targetId;

    /**
     * Each id becomes {"l":id}; if the operation's ids collection holds a null, LongDTO unboxing
     * throws NullPointerException.
     */
    @JsonProperty("mids")
    private ArrayList<LongDTO> mergeIds = new ArrayList<>();

    @JsonProperty("mc")
    private MatchingDTO matching;

    public MergeInstanceDTO(IMdaMergeInstanceOperation mergeInstanceOperation) {
        this.targetId = mergeInstanceOperation.getTargetMasterId();
        DraftUtils.addLongArray(mergeInstanceOperation.getRecordIds(), mergeIds);
        // The matching definition must be non-null, since MatchingDTO reads its name and master id
        // column at once.
        this.matching = new MatchingDTO(mergeInstanceOperation.getMatchingDefinition());
    }

    public long getTargetId() {
        return targetId;
    }

    public ArrayList<LongDTO> getMergeIds() {
        return mergeIds;
    }

    public MatchingDTO getMatching() {
        return matching;
    }

    public MergeInstanceDTO() {
    }
}
