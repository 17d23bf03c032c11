/*
 * Exposes an entity identifier as the GraphQL type EntityId. Name, master layer and entity type
 * are read from the wrapped IMdaEntityId when resolved, and the master layer is the only nullable
 * field.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("EntityId")
public class MdaEntityIdDTO {
    private final IMdaEntityId entityId;

    MdaEntityIdDTO(IMdaEntityId entityId) {
        this.entityId = entityId;
    }

    @GraphQLField("name")
    @GraphQLNonNull
    public String getName() {
        return entityId.getName();
    }

    @GraphQLField("masterLayer")
    public String getMasterLayer() {
        return entityId.getMasterLayer();
    }

    @GraphQLField("type")
    @GraphQLNonNull
    public MdmEntityType getType() {
        return entityId.getType();
    }

    @GraphQLField("entityDes")
    @GraphQLNonNull
    public IMdaEntityId getEntityDes() {
        // Returns the wrapped identifier object unchanged, the same type that the entityDes
        // arguments of ColumnPreview take.
        return entityId;
    }

}
