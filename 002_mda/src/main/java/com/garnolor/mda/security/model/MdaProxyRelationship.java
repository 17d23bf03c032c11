/*
 * Wraps a parent-child relationship for one session, resolving both end entities and their linking
 * columns once when built. Record lookups by parent id run under the session's security provider
 * and come back wrapped with the child entity.
 */
package com.garnolor.mda.security.model;

import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.data.MdmProxyFindResult;
import com.garnolor.nme.core.mda.api.IMdmFindResult;

public class MdaProxyRelationship {
    private final IMdaRelationshipBase<?> relationship;
    private final MdaProxySession session;
    private final MdaProxyEntity childEntity;
    private final MdaProxyEntity parentEntity;
    private final MdaProxyColumn childColumn;
    private final MdaProxyColumn parentColumn;

    /**
     * Package-private, and MdaProxyEntity creates these only after the session's security provider
     * allows viewing the relationship. Either column is null when the user cannot view it.
     */
    MdaProxyRelationship(IMdaRelationshipBase<?> relationship, MdaProxySession session) {
        this.relationship = relationship;
        this.session = session;
        this.childEntity = session.getEntity(relationship.getChild().getEntityId());
        this.parentEntity = session.getEntity(relationship.getParent().getEntityId());
        this.childColumn = this.childEntity.getColumn(relationship.getChildColumn());
        this.parentColumn = this.parentEntity.getColumn(relationship.getParentColumn());
    }

    public MdaProxyEntity getChildEntity() {
        return this.childEntity;
    }

    public MdaProxyEntity getParentEntity() {
        return this.parentEntity;
    }

    public String getName() {
        return this.relationship.getName();
    }

    /**
     * Returns the relationship name, the same value as getName.
     */
    public String getLabel() {
        return this.relationship.getName();
    }

    public MdaProxyColumn getChildColumn() {
        return this.childColumn;
    }

    public MdaProxyColumn getParentColumn() {
        return this.parentColumn;
    }

    /**
     * The records found are child rows, so the result is wrapped with the child proxy entity.
     */
    public MdmProxyFindResult findRecordsByParentId(Long id) {
        IMdmFindResult result = this.relationship.findRecordsByParentId(id, this.session.getSecurityProvider());
        return new MdmProxyFindResult(result, this.childEntity);
    }
}
