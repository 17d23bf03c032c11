/*
 * Records the name and master id column of a matching definition under the keys "mcn" and "mcc".
 * The instance merge, rematch, split and unisolate DTOs embed it, so a stored operation names the
 * matching it was made against.
 */
package com.garnolor.mda.internal.core.edit.dto.data;

import com.garnolor.nme.core.model.op.INmeMatchingOperation;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO class to store data for a matching.
 */
public class MatchingDTO {

    @JsonProperty("mcn")
    private String name;

    @JsonProperty("mcc")
    private String masterIdColumnName;

    public MatchingDTO(INmeMatchingOperation.INmeMatchingDefinition matchingDefinition) {
        this.name = matchingDefinition.getName();
        this.masterIdColumnName = matchingDefinition.getMasterIdColumn();
    }

    public String getName() {
        return name;
    }

    public String getMasterIdColumnName() {
        return masterIdColumnName;
    }

    public MatchingDTO() {
    }
}
