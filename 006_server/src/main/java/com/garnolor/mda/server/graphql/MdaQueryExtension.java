/*
 * Supplies the root query fields. Each method reads the per-request MdaProxySession from the
 * execution context and wraps what the session returns in a DTO, so every result comes from the
 * session built for the requesting identity.
 */
package com.garnolor.mda.server.graphql;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.server.graphql.dto.MdaAimDTO;
import com.garnolor.mda.server.graphql.dto.MdaEntityDTO;
import com.garnolor.mda.server.graphql.dto.MdaMdmDTO;
import com.garnolor.mda.server.graphql.dto.MdaUserSettingsDTO;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Root query object from which all queries start.
 */
public class MdaQueryExtension {
    @GraphQLField("entities")
    @GraphQLNonNull
    public List<MdaEntityDTO> getEntities(DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        // Each proxy entity is copied into its own MdaEntityDTO in the collection's iteration
        // order, and an empty collection yields an empty, non-null list.
        Collection<MdaProxyEntity> proxyEntities = session.getAllEntities();
        ArrayList<MdaEntityDTO> entities = new ArrayList<>();
        for (MdaProxyEntity entity : proxyEntities) {
            entities.add(new MdaEntityDTO(entity));
        }
        return entities;
    }

    /**
     * entityDes arrives already converted from its string form by the EntityDes scalar's coercing,
     * so a malformed identifier is rejected before this method runs.
     */
    @GraphQLField("entity")
    @GraphQLNonNull
    public MdaEntityDTO getEntity(@Argument("entityDes")@GraphQLNonNull IMdaEntityId entity, DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        MdaProxyEntity proxyEntity = session.getEntity(entity);
        return new MdaEntityDTO(proxyEntity);
    }


    @GraphQLField("aim")
    @GraphQLNonNull
    public MdaAimDTO getAim(DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        // Same source as the mutation root's aim field, wrapped here in the read-side DTO instead.
        return new MdaAimDTO(session.getAi());
    }

    @GraphQLField("mdd")
    @GraphQLNonNull
    public MdaMdmDTO getMmm(DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        // Like userSettings below, this DTO receives the whole session rather than one service
        // taken from it.
        return new MdaMdmDTO(session);
    }

    @GraphQLField("userSettings")
    @GraphQLNonNull
    public MdaUserSettingsDTO getUserSettings(DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        return new MdaUserSettingsDTO(session);
    }
}
