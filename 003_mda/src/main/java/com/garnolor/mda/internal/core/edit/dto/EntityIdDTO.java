/*
 * JSON form of an entity id using the short keys "tn", "tt" and "mvn". The converting constructor
 * fills it when a draft is written, and Jackson fills it through the no-argument constructor when
 * a draft is read.
 */
package com.garnolor.mda.internal.core.edit.dto;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EntityIdDTO {

    @JsonProperty("tn")
    private String name;

    @JsonProperty("tt")
    private String typeName;

    /**
     * Left out of the JSON when there is no master layer, and read back as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("mvn")
    private String masterLayerName;

    public EntityIdDTO(IMdaEntityId entityId) {
        this.name = entityId.getName();
        // Stored as the enum constant's name so that MdmEntityType.valueOf can restore it on read.
        this.typeName = entityId.getType().name();
        this.masterLayerName = entityId.getMasterLayer();
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getMasterLayerName() {
        return masterLayerName;
    }

    public EntityIdDTO() {
    }
}
