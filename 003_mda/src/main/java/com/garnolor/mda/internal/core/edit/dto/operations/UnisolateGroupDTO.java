/*
 * Records that a group is unisolated: the group's id under "ri" and the matching it belongs to
 * under "mc".
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaUnisolateGroupOperation;
import com.garnolor.mda.internal.core.edit.dto.data.MatchingDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UnisolateGroupDTO {

    @JsonProperty("ri")
    private long id;

    @JsonProperty("mc")
    private MatchingDTO matching;

    /**
     * The matching definition is copied into a MatchingDTO at once, so it must be non-null.
     */
    public UnisolateGroupDTO(IMdaUnisolateGroupOperation unisolateOperation) {
        this.id = unisolateOperation.getId();
        this.matching = new MatchingDTO(unisolateOperation.getMatchingDefinition());
    }

    public long getId() {
        return id;
    }

    public MatchingDTO getMatching() {
        return matching;
    }

    public UnisolateGroupDTO() {
    }
}
