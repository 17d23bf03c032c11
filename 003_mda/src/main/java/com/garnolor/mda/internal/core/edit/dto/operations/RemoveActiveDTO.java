/*
 * Records removal of the active flag from one record, keeping only its id under "ri".
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaRemoveActiveOperation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RemoveActiveDTO {

    @JsonProperty("ri")
    private long recordId;

    public RemoveActiveDTO(IMdaRemoveActiveOperation removeActiveOperation) {
        this.recordId = removeActiveOperation.getRecordId();
    }

    public long getRecordId() {
        return recordId;
    }

    public RemoveActiveDTO() {
    }
}
