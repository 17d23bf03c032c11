/*
 * Supplies the root mutation fields, and each one builds its DTO from the per-request
 * MdaProxySession that MdaGraphQLHandler installs as the execution context.
 */
package com.garnolor.mda.server.graphql;

import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.server.graphql.dto.MdaAimMutationDTO;
import com.garnolor.mda.server.graphql.dto.MdaUserSettingsMutationDTO;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;

import graphql.schema.DataFetchingEnvironment;

/**
 * Root mutation object from which all mutations start.
 */
public class MdaMutationExtension {

    @GraphQLField("aim")
    @GraphQLNonNull
    public MdaAimMutationDTO getAim(DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        // Only the session's getAi() result goes into this DTO, whereas the userSettings mutation
        // below receives the whole session.
        return new MdaAimMutationDTO(session.getAi());
    }

    @GraphQLField("userSettings")
    @GraphQLNonNull
    public MdaUserSettingsMutationDTO getUserSettings(DataFetchingEnvironment environment) {
        MdaProxySession session = environment.getContext();
        return new MdaUserSettingsMutationDTO(session);
    }
}
