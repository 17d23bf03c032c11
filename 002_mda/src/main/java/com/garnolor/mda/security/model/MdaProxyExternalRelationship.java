/*
 * Wraps an external relationship for one session. Its parent and child ends are resolved to proxy
 * entities through the session, while its data is read directly from the relationship.
 */
package com.garnolor.mda.security.model;

import com.garnolor.mda.core.data.record.IMdaExternalDataResult;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.security.MdaProxySession;

public class MdaProxyExternalRelationship {
    private final IMdaExternalRelationship externalRelationship;
    private final MdaProxySession session;

    public MdaProxyExternalRelationship(IMdaExternalRelationship externalRelationship, MdaProxySession session) {
        this.externalRelationship = externalRelationship;
        this.session = session;
    }

    public String getName() {
        return this.externalRelationship.getName();
    }

    /**
     * Resolves the end by entity id on every call rather than caching it.
     */
    public MdaProxyEntity getParent() {
        return this.session.getEntity(this.externalRelationship.getParent().getEntityId());
    }

    public MdaProxyEntity getChild() {
        return this.session.getEntity(this.externalRelationship.getChild().getEntityId());
    }

    /**
     * id and maxCount are forwarded unchanged, without the session's security provider.
     */
    public IMdaExternalDataResult getData(long id, int maxCount) {
        return this.externalRelationship.getData(id, maxCount);
    }
}
