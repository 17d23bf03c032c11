/*
 * Records that ownership of one master record is given up, keeping only its id under "cid".
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaLoseOwnershipMasterOperation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LoseOwnershipDTO {

    @JsonProperty("cid")
    private long recordId;

    public LoseOwnershipDTO(IMdaLoseOwnershipMasterOperation loseOwnershipOperation) {
        this.recordId = loseOwnershipOperation.getRecordId();
    }

    public long getRecordId() {
        return recordId;
    }

    public LoseOwnershipDTO() {
    }
}
