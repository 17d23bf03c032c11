/*
 * Records a rematch of instance records: the ids to rematch, each wrapped as LongDTO, and the
 * matching definition to rematch against.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaRematchInstanceOperation;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.garnolor.mda.internal.core.edit.dto.data.MatchingDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RematchInstanceDTO {

    /**
     * The list is created empty, so an operation with no rematch ids writes "ri":[].
     */
    @JsonProperty("ri")
    private ArrayList<LongDTO> rematchIds = new ArrayList<>();

    @JsonProperty("mc")
    private MatchingDTO matching;

    public RematchInstanceDTO(IMdaRematchInstanceOperation rematchOperation) {
        DraftUtils.addLongArray(rematchOperation.getRematchIds(), rematchIds);
        this.matching = new MatchingDTO(rematchOperation.getMatchingDefinition());
    }

    public ArrayList<LongDTO> getRematchIds() {
        return rematchIds;
    }

    public MatchingDTO getMatching() {
        return matching;
    }

    public RematchInstanceDTO() {
    }
}
