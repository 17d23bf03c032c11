/*
 * Holds a lookup relationship whose lookup entity, key column and label column are resolved once,
 * through the session, when it is built. Value loads go to the relationship together with the
 * session's security provider.
 */
package com.garnolor.mda.security.model;

import com.garnolor.mda.core.model.type.IMdaLookupProvider;
import com.garnolor.mda.security.MdaProxySession;

import java.util.Set;

public class MdaProxyLookupRelationship {
    private IMdaLookupProvider relationship;
    private MdaProxySession session;
    private MdaProxyColumn keyColumn;
    private MdaProxyEntity lookupEntity;
    private final MdaProxyColumn labelColumn;

    public MdaProxyLookupRelationship(IMdaLookupProvider relationship, MdaProxySession session) {
        this.relationship = relationship;
        this.session = session;
        this.lookupEntity = session.getEntity(relationship.getLookupEntity().getEntityId());
        // getColumn yields null for a column the user cannot view, so this key column, and the
        // label column below, may be null.
        this.keyColumn = this.lookupEntity.getColumn(relationship.getKeyColumn());
        this.labelColumn = this.lookupEntity.getColumn(relationship.getLabelColumn());
    }

    public MdaProxyColumn getLabelColumn() {
        return this.labelColumn;
    }

    public MdaProxyEntity getLookupEntity() {
        return this.lookupEntity;
    }

    public MdaProxyLookupValues loadLookupValues(Set<Object> keys) {
        return new MdaProxyLookupValues(this.relationship.loadLookupValues(keys, this.session.getSecurityProvider()));
    }

    /**
     * The query text and maxSize go to the relationship unchanged, and the results are wrapped the
     * same way as in loadLookupValues.
     */
    public MdaProxyLookupValues loadLookupSuggestion(String lookupQuery, int maxSize) {
        return new MdaProxyLookupValues(this.relationship.loadLookupSuggestion(lookupQuery, maxSize, this.session.getSecurityProvider()));
    }

    public MdaProxyColumn getKeyColumn() {
        return this.keyColumn;
    }
}
