/*
 * Exposes the root GraphQL object type for one proxy session. Each sub-object field builds a fresh
 * wrapper around the same session, so browse, table previews and column previews all run under the
 * session given to the constructor. Only rowCount does work here: it resolves the entity through
 * the session and reads its count.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("Mdd")
public class MdaMdmDTO {

    private final MdaProxySession session;

    public MdaMdmDTO(MdaProxySession session) {
        this.session = session;
    }

    @GraphQLField("testConnection")
    @GraphQLNonNull
    public boolean getTestConnection() {
        // Returns a constant true, so a successful response to this field is the whole check.
        return true;
    }

    @GraphQLField("browse")
    @GraphQLNonNull
    public BrowseDTO getBrowse() {
        return new BrowseDTO(session);
    }

    @GraphQLField("tablePreview")
    @GraphQLNonNull
    public MdaMdmTablePreviewDTO getTablePreview() {
        return new MdaMdmTablePreviewDTO(session);
    }

    @GraphQLField("columnPreview")
    @GraphQLNonNull
    public MdaMdmColumnPreviewDTO getColumnPreview() {
        return new MdaMdmColumnPreviewDTO(session);
    }

    @GraphQLField("rowCount")
    @GraphQLNonNull
    public long getRowCount(
            @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity
    ) {
        // An entity id the session cannot resolve is handled by the session lookup; no check is
        // made here.
        return session.getEntity(entity).getRowCount();
    }
}
