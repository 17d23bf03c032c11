/*
 * Value object naming a matching process by entity and layer name; Lombok adds the builder,
 * setters, equality and toString.
 */
package com.garnolor.mda.ai.internal.transport;

import com.garnolor.mda.ai.IAimMatchingId;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AimMatchingId implements IAimMatchingId {

    private String entityName;

    private String layerName;

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public String getLayerName() {
        return layerName;
    }

}
