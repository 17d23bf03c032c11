/*
 * Records setting the active flag of one record to a given value.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaSetActiveOperation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SetActiveDTO {

    @JsonProperty("ri")
    private long recordId;

    /**
     * The getter is named isValue, the usual boolean form; the JSON key stays "av" through the
     * annotation.
     */
    @JsonProperty("av")
    private boolean value;

    public SetActiveDTO(IMdaSetActiveOperation setActiveOperation) {
        this.recordId = setActiveOperation.getRecordId();
        this.value = setActiveOperation.getValue();
    }

    public long getRecordId() {
        return recordId;
    }

    public boolean isValue() {
        return value;
    }

    public SetActiveDTO() {
    }
}
