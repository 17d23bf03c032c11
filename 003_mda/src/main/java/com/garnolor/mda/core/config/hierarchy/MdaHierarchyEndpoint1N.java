/*
 * Implements the one-to-many endpoint strategy for hierarchy views. Given a record on one side of
 * a relationship, it finds records on the other side whose linking column holds that record's
 * value. addEndpoint only counts those records, while getHierarchyEndpointData loads the starting
 * record by id and turns each related record into an item. Both resolve direction through
 * TargetDefinition and build the same IN filter. checkConfiguration requires the entity on the
 * other side to declare an endpoint for the relationship.
 */
package com.garnolor.mda.core.config.hierarchy;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.hierarchy.IMdaEndpointStrategy;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.hierarchy.MdaHierarchyEndpoint;
import com.garnolor.mda.internal.core.hierarchy.MdaHierarchyEndpointData;
import com.garnolor.mda.internal.core.hierarchy.MdaHierarchyItem;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.MdmInCondition;

import java.util.ArrayList;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class MdaHierarchyEndpoint1N extends MdaHierarchyEndpointConfig implements IMdaEndpointStrategy {

    @Override
    public IMdaHierarchyView.IMdaHierarchyEndpoint addEndpoint(IMdaRelationshipBase<?> relationship, IMdmRecord record, IMdaEntityBase<?> fromEntity, IMdaSecurityProvider securityProvider) {

        TargetDefinition targetDefinition = new TargetDefinition(fromEntity, relationship);
        MdmEntityFilter entityFilter = getMdmEntityFilter(record, targetDefinition);
        // The endpoint carries just the related record count and the label and position config;
        // the records themselves are only fetched by getHierarchyEndpointData.
        return new MdaHierarchyEndpoint(targetDefinition.toEntity.getDataProvider().countOfRecords(entityFilter, securityProvider), createConfig());
    }

    @Override
    public IMdaHierarchyView.IMdaHierarchyEndpointData getHierarchyEndpointData(long fromRowId, IMdaEntityBase<?> fromEntity, IMdaRelationshipBase<?> relationship, IMdaSecurityProvider securityProvider) {
        // The record is reloaded by id here because this call receives only the row id, not the
        // record that addEndpoint gets.
        IMdmRecord record = fromEntity.getDataProvider().findRecordById(fromRowId, securityProvider, false);
        TargetDefinition targetDefinition = new TargetDefinition(fromEntity, relationship);
        MdmEntityFilter entityFilter = getMdmEntityFilter(record, targetDefinition);
        IMdmFindResult records = targetDefinition.toEntity.getDataProvider().findRecords(entityFilter, securityProvider, false);
        ArrayList<IMdaHierarchyView.IMdaHierarchyItem> items = new ArrayList<>();
        for (IMdmRecord relatedRecord : records.getRecords()) {
            items.add(new MdaHierarchyItem(relatedRecord.getId(), relatedRecord, targetDefinition.toEntity, securityProvider));
        }
        // The relationship name fills both name arguments of the result.
        return new MdaHierarchyEndpointData(items, relationship.getName(), relationship.getName());
    }

    @NotNull
    private MdmEntityFilter getMdmEntityFilter(IMdmRecord record, TargetDefinition targetDefinition) {
        MdmEntityFilter.MdmEntityFilterBuilder entityBuilder = MdmEntityFilter.builder();
        // The IN condition gets a single value: the start record's value in the from column,
        // tested against the to column. For example, a parent whose key column holds 42 yields the
        // children whose child column is IN (42).
        MdmInCondition mdmInCondition = new MdmInCondition(targetDefinition.toColumn);
        mdmInCondition.addValue(record.getMdmValue(targetDefinition.fromColumn).getValue());
        entityBuilder.inCondition(mdmInCondition);
        return entityBuilder.build();
    }

    private class TargetDefinition {

        private IMdaEntityBase<?> toEntity;
        private IMdaColumn fromColumn;
        private IMdaColumn toColumn;

        private TargetDefinition(IMdaEntityBase<?> fromEntity, IMdaRelationshipBase<?> relationship) {

            // This is a reference comparison, so the direction is parent to child only when the
            // given entity is the very object the relationship holds as parent; anything else
            // takes the child-to-parent branch. Going down, the parent column supplies the value
            // and the child column is filtered; going up, both columns swap roles.
            if (relationship.getParent() == fromEntity) {
                toEntity = relationship.getChild();
                fromColumn = relationship.getParentColumn();
                toColumn = relationship.getChildColumn();
            } else {
                toEntity = relationship.getParent();
                fromColumn = relationship.getChildColumn();
                toColumn = relationship.getParentColumn();
            }
        }
    }

    @Override
    public void checkConfiguration(IMdaRelationshipBase<?> relationship, IMdaEntityBase<?> thisEntity) {

        // Uses equals, unlike the reference check in TargetDefinition, to pick the opposite
        // entity. That entity must expose a hierarchy view holding an endpoint config for this
        // relationship, or configuration fails.
        IMdaEntityBase<?> targetEntity = relationship.getChild().equals(thisEntity) ? relationship.getParent() : relationship.getChild();
        Optional<IMdaHierarchyView> hierarchyView = targetEntity.getHierarchyView();
        if (!hierarchyView.isPresent() || hierarchyView.get().getEndpointConfig(relationship) == null) {
            throw new RuntimeException("Bad hierarchy configuration. Missing endpoint for entity: " + targetEntity.getEntityId() + ". Relationship name: " + relationship.getName());
        }
    }
}
