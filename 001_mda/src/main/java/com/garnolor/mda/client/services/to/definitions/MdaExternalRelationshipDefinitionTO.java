/*
 * Marks a relationship as external through the subtype alone. It adds no fields and passes the
 * source entity, target entity and name straight to the base definition.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

@SuppressWarnings("serial")
public class MdaExternalRelationshipDefinitionTO  extends MdaRelationshipDefinitionBaseTO {
    
    public MdaExternalRelationshipDefinitionTO() {
        super();
    }
    
    public MdaExternalRelationshipDefinitionTO(MdaEntityIdTO fromEntity, MdaEntityIdTO toEntity, String name) {
        super(fromEntity, toEntity, name);
    }

}
