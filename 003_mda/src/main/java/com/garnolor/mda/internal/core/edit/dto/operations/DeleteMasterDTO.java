/*
 * Records deletion of one master record by its id under the key "cid"; the no-argument constructor
 * serves deserialization.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaDeleteMasterOperation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteMasterDTO {

    @JsonProperty("cid")
    private long recordId;

    public DeleteMasterDTO(IMdaDeleteMasterOperation deleteMasterOperation) {
        this.recordId = deleteMasterOperation.getRecordId();
    }

    public long getRecordId() {
        return recordId;
    }

    public DeleteMasterDTO() {
    }
}
