/*
 * Records a rematch of a single master, keeping its id wrapped as LongDTO, so the JSON reads
 * {"ri":{"l":id}}.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaRematchMasterOperation;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RematchMasterDTO {

    @JsonProperty("ri")
    private LongDTO masterId;

    public RematchMasterDTO(IMdaRematchMasterOperation rematchOperation) {
        // getMasterId is unboxed inside LongDTO, so a null id throws NullPointerException.
        this.masterId = new LongDTO(rematchOperation.getMasterId());
    }

    public LongDTO getMasterId() {
        return masterId;
    }

    public RematchMasterDTO() {
    }
}
