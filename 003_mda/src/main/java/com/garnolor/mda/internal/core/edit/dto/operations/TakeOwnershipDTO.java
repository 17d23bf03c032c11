/*
 * Records that one master record is taken into ownership, keeping its id under "cid".
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaTakeOwnershipMasterOperation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TakeOwnershipDTO {

    @JsonProperty("cid")
    private long recordId;

    public TakeOwnershipDTO(IMdaTakeOwnershipMasterOperation takeOwnershipOperation) {
        this.recordId = takeOwnershipOperation.getRecordId();
    }

    public long getRecordId() {
        return recordId;
    }

    public TakeOwnershipDTO() {
    }
}
