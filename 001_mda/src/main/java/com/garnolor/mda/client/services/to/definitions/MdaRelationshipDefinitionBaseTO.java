/*
 * Holds what every relationship definition shares: the source entity, the target entity and a
 * name. These are set through the constructor or one at a time through setters, and both the
 * column-based and the external relationship definitions build on this class.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

@SuppressWarnings("serial")
public class MdaRelationshipDefinitionBaseTO extends MdaServiceCallTO {
    
    private MdaEntityIdTO fromEntity;
    private MdaEntityIdTO toEntity;
    private String name;
    
    public MdaRelationshipDefinitionBaseTO() {}
    
    /**
     * Assigns the three values as given without null checks, so a relationship can be built with
     * either end left empty.
     */
    public MdaRelationshipDefinitionBaseTO(MdaEntityIdTO fromEntity, MdaEntityIdTO toEntity, String name) {
        this.fromEntity = fromEntity;
        this.toEntity=toEntity;
        this.name = name;
    }
    
    public MdaEntityIdTO getFromEntity() {
        return fromEntity;
    }
    public void setFromEntity(MdaEntityIdTO fromEntity) {
        this.fromEntity = fromEntity;
    }
    public MdaEntityIdTO getToEntity() {
        return toEntity;
    }
    public void setToEntity(MdaEntityIdTO toEntity) {
        this.toEntity = toEntity;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
}
