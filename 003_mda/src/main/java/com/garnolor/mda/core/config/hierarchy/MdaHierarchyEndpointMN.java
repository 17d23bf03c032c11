/*
 * Resolves a many-to-many hierarchy endpoint in two queries: it first finds the rows of the
 * relation entity (the child of the configured relationship) that point at the source record, then
 * reads a key column from those rows to build an IN filter on the target entity. addEndpoint only
 * counts the matching target records, while getHierarchyEndpointData loads them as hierarchy
 * items. Both go through getTargetDefinition, which resolves targetRelName among the relation
 * entity's child relationships. checkConfiguration repeats that lookup with descriptive errors.
 * targetRelName must be set before any of these calls, or the lookup throws.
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
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.MdmInCondition;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 *
 * How is this used?<br>
 *
 * If for example our entity is 'user' and endpoint has strategy 'MN' and relName 'user-[]-group' and
 * targetRelName 'group has-[] user' and in configuration of entity group is defined endpoint for relationship
 * with relName 'group has-[] user' then user may find related groups with use of records in relation table.
 * This is used when the relationship between two is *-*.
 *
 *
 */
public class MdaHierarchyEndpointMN extends MdaHierarchyEndpointConfig implements IMdaEndpointStrategy {

    /**
     * Should contain name of relationship on table at target entity that will find connected records
     * (in third table) with thisEntity
     */
    private String targetRelName;

    public String getTargetRelName() {
        return targetRelName;
    }

    public void setTargetRelName(String targetRelName) {
        this.targetRelName = targetRelName;
    }

    /**
     * The target definition is resolved before any query, so a bad targetRelName throws even when
     * the source record has no relation rows. With no relation rows the result is a count of zero
     * without querying the target entity. Otherwise it is the target entity's count of records
     * whose target column is in the collected key list.
     */
    @Override
    public IMdaHierarchyView.IMdaHierarchyEndpoint addEndpoint(final IMdaRelationshipBase<?> relation, IMdmRecord record, IMdaEntityBase<?> fromEntity, IMdaSecurityProvider securityProvider) {
        final TargetDefinition targetDefinition = getTargetDefinition(relation.getChild());
        final IMdmFindResult records = getRelationTableRecords(relation, record, securityProvider);
        // Short-circuits so that no IN condition is built from an empty list of relation rows.
        if(records.getTotalCount() <= 0) {
            return new MdaHierarchyEndpoint(0, createConfig());
        }
        final IMdmEntityFilter filter = getFilterForRelatedRecords(targetDefinition, records.getRecords());
        return new MdaHierarchyEndpoint(targetDefinition.targetEntity.getDataProvider().countOfRecords(filter, securityProvider), createConfig());
    }

    /**
     * Loads the source record by id, then follows the same relation-row and IN-filter path as
     * addEndpoint. Instead of a count, it returns the target records wrapped as hierarchy items.
     */
    @Override
    public IMdaHierarchyView.IMdaHierarchyEndpointData getHierarchyEndpointData(long fromRowId, IMdaEntityBase<?> fromEntity, IMdaRelationshipBase<?> relation, IMdaSecurityProvider securityProvider) {
        INmeRecordBase record = fromEntity.getDataProvider().findRecordById(fromRowId, securityProvider, false);
        final TargetDefinition targetDefinition = getTargetDefinition(relation.getChild());
        final IMdmFindResult relationTableRecords = getRelationTableRecords(relation, record, securityProvider);

        if (relationTableRecords.getTotalCount() > 0) {
            final IMdmEntityFilter filter = getFilterForRelatedRecords(targetDefinition, relationTableRecords.getRecords());
            final IMdmFindResult records = targetDefinition.targetEntity.getDataProvider().findRecords(filter, securityProvider, false);

            final List<IMdaHierarchyView.IMdaHierarchyItem> items = new ArrayList<>();

            // Creates one item per found target record, in the order the data provider returns
            // them, keyed by the record's own id.
            for (IMdmRecord relatedRecord : records.getRecords()) {
                items.add(new MdaHierarchyItem(relatedRecord.getId(), relatedRecord, targetDefinition.targetEntity, securityProvider));
            }
            // The endpoint data carries both the forward relation name and the target
            // relationship's name, whether or not any items were found.
            return new MdaHierarchyEndpointData(items, relation.getName(), targetDefinition.targetRelationship.getName());
        }
        return new MdaHierarchyEndpointData(new ArrayList<>(), relation.getName(), targetDefinition.targetRelationship.getName());
    }

    /**
     * Builds one IN condition on the target entity's column from the relationColumn value of every
     * relation row. For example, relation rows (user 5, group 7) and (user 5, group 9) give IN(7,
     * 9) on the group key column. Values are added as read, one per row.
     */
    private IMdmEntityFilter getFilterForRelatedRecords(TargetDefinition targetDefinition, Iterable<? extends IMdmRecord> records) {
        final MdmEntityFilter.MdmEntityFilterBuilder filterBuilder = MdmEntityFilter.builder();

        final MdmInCondition targetInCondition = new MdmInCondition(targetDefinition.targetColumn);
        for (IMdmRecord relRecord : records) {
            targetInCondition.addValue(relRecord.getMdmValue(targetDefinition.relationColumn).getValue());
        }
        filterBuilder.inCondition(targetInCondition);

        return filterBuilder.build();
    }

    /**
     *
     * @return records of the relation table that are connected with the given record
     */
    private IMdmFindResult getRelationTableRecords(IMdaRelationshipBase<?> relation, IMdmRecord record, IMdaSecurityProvider securityProvider) {
        // The relation's child is the relation entity itself, so the filter built here matches
        // link rows and not target records.
        IMdaEntityBase<?> toEntity = relation.getChild();
        IMdaColumn fromColumn = relation.getParentColumn();
        IMdaColumn toColumn = relation.getChildColumn();
        final MdmEntityFilter.MdmEntityFilterBuilder filterBuilder = MdmEntityFilter.builder();
        // Matches the relation row's child column against the single value held in the source
        // record's parent column.
        final MdmInCondition inCondition = new MdmInCondition(toColumn);
        inCondition.addValue(record.getMdmValue(fromColumn).getValue());
        filterBuilder.inCondition(inCondition);
        return toEntity.getDataProvider().findRecords(filterBuilder.build(), securityProvider, true);
    }

    /**
     * The relationship named by targetRelName on the relation entity supplies all three parts of
     * the target definition. Its parent is the target entity, its parent column is filtered on,
     * and its child column is read from the relation rows.
     */
    private TargetDefinition getTargetDefinition(IMdaEntityBase<?> toEntity) {
        Optional<? extends IMdaRelationshipBase<?>> optRelation = toEntity.getRelationships().getChildRelationship(targetRelName);
        if (optRelation.isPresent()) {
            IMdaRelationshipBase targetRelation = optRelation.get();
            return new TargetDefinition(targetRelation.getParent(), targetRelation.getParentColumn(), targetRelation.getChildColumn(), targetRelation);
        }
        // A missing relationship is a configuration error and surfaces as an unchecked exception
        // at query time.
        throw new RuntimeException("Bad configuration for hierarchy in relation entity " + toEntity.getEntityId());
    }

    /**
     *
     * @param targetEntity entity that has relation table with given entity
     * @param targetColumn column id from target entity that join represents
     */
    private class TargetDefinition {
        /**
         * The entity whose records are counted or returned: the parent of the target relationship.
         */
        private IMdaEntityBase<?> targetEntity;
        private IMdaColumn targetColumn;
        /**
         * Column on relation-entity rows that holds the target entity's key; its values feed the
         * IN condition on targetColumn.
         */
        private final IMdaColumn relationColumn;
        private IMdaRelationshipBase<?> targetRelationship;

        private TargetDefinition(IMdaEntityBase<?> targetEntity, IMdaColumn targetColumn, IMdaColumn relationColumn, IMdaRelationshipBase<?> targetRelationship) {
            this.targetEntity = targetEntity;
            this.targetColumn = targetColumn;
            this.relationColumn = relationColumn;
            this.targetRelationship = targetRelationship;
        }
    }

    /**
     * Validates the same chain that getTargetDefinition relies on, and throws in three cases. The
     * first is when targetRelName is not a child relationship of the relation entity. The second
     * is when relName equals targetRelName, which is reported as recurrent. The third is when the
     * target entity has no hierarchy view or no endpoint config for that relationship.
     */
    @Override
    public void checkConfiguration(IMdaRelationshipBase<?> relationship, IMdaEntityBase<?> thisEntity) {
        IMdaEntityBase<?> child = relationship.getChild();
        Optional<? extends IMdaRelationshipBase<?>> opt = child.getRelationships().getChildRelationship(targetRelName);
        if(opt.isPresent()) {
            IMdaRelationshipBase<?> rel = opt.get();

            // This check runs only after the lookup succeeds, so an unknown targetRelName is
            // reported by the else branch instead.
            if(this.getRelName().equals(targetRelName)) {
                throw new RuntimeException("Bad hierarchy configuration for entity: " +
                        thisEntity.getEntityId() + ". Recurrent relationship: " + relationship.getName());
            }

            IMdaEntityBase<?> targetEntity = rel.getParent();
            Optional<IMdaHierarchyView> hierarchyView = targetEntity.getHierarchyView();
            // The endpoint counterpart must be configured on the target entity's hierarchy view
            // for the same relationship object.
            if(!hierarchyView.isPresent() || hierarchyView.get().getEndpointConfig(rel) == null) {
                throw new RuntimeException("Bad hierarchy configuration. Missing endpoint for entity: " +
                        targetEntity.getEntityId()  + ". Relationship name: " + rel.getName());
            }
        } else {
            throw new RuntimeException("Bad hierarchy configuration for entity: "+ thisEntity.getEntityId() +
                    ". Bad targetRelName for relationship with name: " + relationship.getName());
        }
    }
}
