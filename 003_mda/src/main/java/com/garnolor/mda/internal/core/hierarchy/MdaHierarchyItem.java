/*
 * Represents one record in an entity's hierarchy and builds that record's endpoints on demand.
 * getEndpoints walks the entity's child-side relationships and then its parent-side ones. For
 * child-side relationships it passes the relationship's child entity, and for parent-side ones the
 * parent entity. For each relationship the security provider lets the user view, the code looks up
 * that entity's hierarchy view and the endpoint strategy configured for the relationship, and the
 * strategy turns the stored record into an endpoint.
 */
package com.garnolor.mda.internal.core.hierarchy;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.hierarchy.IMdaEndpointStrategy;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.ArrayList;
import java.util.Collection;

public class MdaHierarchyItem implements IMdaHierarchyView.IMdaHierarchyItem {

    private final long id;
    private final IMdmRecord record;
    private final IMdaEntityBase<?> entity;
    private final IMdaSecurityProvider securityProvider;

    public MdaHierarchyItem(long id, IMdmRecord record, IMdaEntityBase<?> entity, IMdaSecurityProvider securityProvider) {
        this.id = id;
        this.record = record;
        this.entity = entity;
        this.securityProvider = securityProvider;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public IMdaEntityId getEntityId() {
        return this.entity.getEntityId();
    }

    @Override
    public Collection<IMdaHierarchyView.IMdaHierarchyEndpoint> getEndpoints() {
        // Nothing is cached, so each call builds a fresh list and repeats every security check and
        // strategy lookup.
        return createEndpoints(record, this.entity, this.securityProvider);
    }

    private Collection<IMdaHierarchyView.IMdaHierarchyEndpoint> createEndpoints(IMdmRecord record, IMdaEntityBase<?> entity, IMdaSecurityProvider securityProvider) {
        final ArrayList<IMdaHierarchyView.IMdaHierarchyEndpoint> endpoints = new ArrayList<>();
        // Child-side relationships are handled first, so their endpoints come before parent-side
        // ones in the returned list.
        Collection<? extends IMdaRelationshipBase<?>> relationships = entity.getRelationships().getThisEntityIsChildRelationships();
        for (IMdaRelationshipBase<?> rel : relationships) {
            createEndpoint(rel, record, rel.getChild(), securityProvider, endpoints);
        }
        Collection<? extends IMdaRelationshipBase<?>> relationshipsForThis = entity.getRelationships().getThisEntityIsParentRelationships();
        for (IMdaRelationshipBase<?> rel : relationshipsForThis) {
            createEndpoint(rel, record, rel.getParent(), securityProvider, endpoints);
        }

        return endpoints;
    }

    private void createEndpoint(IMdaRelationshipBase<?> relation, IMdmRecord record, IMdaEntityBase<?> fromEntity, IMdaSecurityProvider securityProvider, ArrayList<IMdaHierarchyView.IMdaHierarchyEndpoint> endpoints) {
        // A denied relationship adds nothing and also skips the configuration check below, so a
        // missing hierarchy view only fails for relationships the user can see.
        if (securityProvider.canViewRelationship(relation)) {
            if (!fromEntity.getHierarchyView().isPresent()) {
                // A visible relationship whose entity has no hierarchy view aborts the whole
                // endpoint list instead of being skipped.
                throw new RuntimeException("Hierarchy configuration missing for entity " + fromEntity.getEntityId());
            }
            IMdaHierarchyView fromEntityHierarchy = fromEntity.getHierarchyView().get();
            IMdaEndpointStrategy endpointStrategy = fromEntityHierarchy.getEndpointConfig(relation);
            // A null strategy means no endpoint is configured for this relationship in that view,
            // so the relationship is silently left out.
            if (endpointStrategy != null) {
                endpoints.add(endpointStrategy.addEndpoint(relation, record, fromEntity, securityProvider));
            }
        }
    }
}
