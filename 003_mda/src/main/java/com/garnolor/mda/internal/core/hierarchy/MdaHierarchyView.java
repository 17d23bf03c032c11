/*
 * Builds an entity's hierarchy layout from its configuration and answers hierarchy queries. The
 * constructor indexes the configured endpoint strategies by relationship name and gives each one
 * an evenly spaced axis position on its side. It then matches the strategies against the entity's
 * child-side and parent-side relationships, filling a map from relationship to strategy and a map
 * from name to relationship. A strategy left without a match fails construction. The query methods
 * look strategies up in these two maps, and checkConfiguration lets each matched strategy validate
 * itself.
 */
package com.garnolor.mda.internal.core.hierarchy;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.config.hierarchy.MdaHierarchyEndpointPosition;
import com.garnolor.mda.core.config.hierarchy.MdaHierarchyEntityConfig;
import com.garnolor.mda.core.hierarchy.IMdaEndpointStrategy;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MdaHierarchyView implements IMdaHierarchyView {

    private final IMdaEntityBase<?> entity;
    /**
     * Both maps are written only during construction and stay empty when no hierarchy config is
     * given.
     */
    private Map<IMdaRelationshipBase<?>, IMdaEndpointStrategy> endpointsConfig = new HashMap<>();
    private Map<String, IMdaRelationshipBase<?>> relationships = new HashMap<>();

    public MdaHierarchyView(IMdaEntityBase<?> entity, MdaHierarchyEntityConfig hierarchyEntityConfig) {
        this.entity = entity;
        Map<String, IMdaEndpointStrategy> configMap = new HashMap<>();
        // With a null config both maps stay empty, so getEndpointConfig returns null for every
        // relationship.
        if (hierarchyEntityConfig != null) {
            IMdaEndpointStrategy[] endpoints = hierarchyEntityConfig.getEndpoints();
            // The counts are floats so the position divisions below use floating-point division
            // rather than integer division.
            float countLeft = (float) Arrays.stream(endpoints).filter(e -> e.getHierarchyEndpointPosition() == MdaHierarchyEndpointPosition.LEFT).count();
            float countRight = (float) Arrays.stream(endpoints).filter(e -> e.getHierarchyEndpointPosition() == MdaHierarchyEndpointPosition.RIGHT).count();
            float countTop = (float) Arrays.stream(endpoints).filter(e -> e.getHierarchyEndpointPosition() == MdaHierarchyEndpointPosition.TOP).count();
            float countBottom = (float) Arrays.stream(endpoints).filter(e -> e.getHierarchyEndpointPosition() == MdaHierarchyEndpointPosition.BOTTOM).count();
            // Positions start at 1 so that with n endpoints the values run from 1/(n+1) to
            // n/(n+1), never reaching either end of the side.
            int positionLeft = 1;
            int positionRight = 1;
            int positionTop = 1;
            int positionBottom = 1;
            for (IMdaEndpointStrategy endpoint : endpoints) {
                String relName = endpoint.getRelName();
                if (relName == null) {
                    throw new RuntimeException("Bad hierarchy configuration for entity: " + entity.getEntityId() + ". Relationship name missing.");
                }
                // A later endpoint with the same relName replaces the earlier one here, although
                // both still receive an axis position.
                configMap.put(relName, endpoint);

                // spread endpoints evenly along their side
                switch (endpoint.getHierarchyEndpointPosition()) {
                    case LEFT:
                        // Example: three LEFT endpoints get 1/4, 2/4 and 3/4, that is 0.25, 0.5
                        // and 0.75.
                        endpoint.setAxisPosition(positionLeft++ / (countLeft + 1));
                        break;
                    case RIGHT:
                        endpoint.setAxisPosition(positionRight++ / (countRight + 1));
                        break;
                    case TOP:
                        endpoint.setAxisPosition(positionTop++ / (countTop + 1));
                        break;
                    case BOTTOM:
                        endpoint.setAxisPosition(positionBottom++ / (countBottom + 1));
                        break;
                }
            }
            createEndpointsAndRelationshipMap(configMap);
        }
    }

    private void createEndpointsAndRelationshipMap(Map<String, IMdaEndpointStrategy> configMap) {
        // values() is a live view of configMap, so removing an endpoint from it also removes that
        // endpoint's map entry. Whatever remains after both loops has matched no relationship, and
        // a second relationship with an already matched name finds nothing.
        Collection<IMdaEndpointStrategy> endpoints = configMap.values();

        Collection<? extends IMdaRelationshipBase<?>> relationships = entity.getRelationships().getThisEntityIsChildRelationships();
        for (IMdaRelationshipBase<?> rel : relationships) {
            putRelationsToMaps(configMap, rel, endpoints);
        }

        Collection<? extends IMdaRelationshipBase<?>> relationshipsForThis = entity.getRelationships().getThisEntityIsParentRelationships();
        for (IMdaRelationshipBase<?> rel : relationshipsForThis) {
            putRelationsToMaps(configMap, rel, endpoints);
        }
        // any endpoint left over did not match a relationship of this entity
        if (endpoints.size() > 0) {
            // Only the first leftover endpoint, in HashMap iteration order, is named in the error.
            IMdaEndpointStrategy strategy = endpoints.iterator().next();
            throw new RuntimeException("Bad hierarchy configuration for entity: " + entity.getEntityId() + ". Bad endpoint with relName: " + strategy.getRelName());
        }
    }

    private void putRelationsToMaps(Map<String, IMdaEndpointStrategy> configMap, IMdaRelationshipBase<?> rel, Collection<IMdaEndpointStrategy> endpoints) {
        // Matching uses the exact relationship name.
        IMdaEndpointStrategy endpoint = configMap.get(rel.getName());
        if (endpoint != null) {
            this.endpointsConfig.put(rel, endpoint);
            this.relationships.put(rel.getName(), rel);
            endpoints.remove(endpoint);
        }
    }


    @Override
    public IMdaHierarchyItem getHierarchyItem(long id, IMdaSecurityProvider securityProvider) {
        // The record is loaded once here and held by the item, which builds its endpoints from it
        // later.
        final IMdmRecord record = this.entity.getDataProvider().findRecordById(id, securityProvider, false);

        return new MdaHierarchyItem(id, record, this.entity, securityProvider);
    }

    @Override
    public IMdaHierarchyEndpointData getHierarchyEndpointData(long fromRowId, String relationName, IMdaSecurityProvider securityProvider) {
        // Strategies are keyed by relationship object, so the name is resolved first; only names
        // matched at construction are found.
        IMdaRelationshipBase<?> rel = relationships.get(relationName);
        IMdaEndpointStrategy endpointStrategy = endpointsConfig.get(rel);
        return endpointStrategy.getHierarchyEndpointData(fromRowId, this.entity, rel, securityProvider);
    }

    @Override
    public IMdaEndpointStrategy getEndpointConfig(IMdaRelationshipBase<?> rel) {
        return endpointsConfig.get(rel);
    }

    @Override
    public void checkConfiguration() {
        // Only relationships matched at construction are checked, each strategy against its own
        // relationship and this entity.
        for (Map.Entry<IMdaRelationshipBase<?>, IMdaEndpointStrategy> entry : endpointsConfig.entrySet()) {
            entry.getValue().checkConfiguration(entry.getKey(), this.entity);
        }
    }
}
