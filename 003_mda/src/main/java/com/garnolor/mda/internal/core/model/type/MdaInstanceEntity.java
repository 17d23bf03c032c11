/*
 * Wraps an nme instance entity as an mda instance entity on top of MdaConsolidationEntity.
 * Construction fixes the allowed operation types from the entity's overridable flags, copies its
 * matching definitions, and creates system columns, a validations manager and the capability set,
 * in that order. Relationships and the default view are set up afterwards by the init methods,
 * which take the model's other entities and relationships as input. The operation builder returns
 * new operation objects bound to this entity, mapping column names to this entity's columns where
 * needed.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaInstanceEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaInstanceEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaOperationBuilder;
import com.garnolor.mda.internal.core.MdaSystemColumnFactory;
import com.garnolor.mda.internal.core.edit.MdaMatchingDefinition;
import com.garnolor.mda.internal.core.edit.operations.MdaMergeInstacesOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideValues;
import com.garnolor.mda.internal.core.edit.operations.MdaRematchInstanceOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveOverrideOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetOverrideOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSplitOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaUnisolateGroupOperation;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.model.relationship.MdaInstanceRelationship;
import com.garnolor.mda.internal.core.model.relationship.MdaRelDefinition;
import com.garnolor.mda.internal.core.model.view.MdaInstanceView;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.model.EntityUsageType;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeInstanceRelationship;
import com.garnolor.nme.core.model.INmeOverridableEntity;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class MdaInstanceEntity extends MdaConsolidationEntity<INmeInstanceEntity, IMdaInstanceEntity, IMdaInstanceEntityRelationship, IMdaInstanceEntityDetailView>
        implements IMdaInstanceEntity {

    /**
     * Filled from the source entity's matchings in the constructor and exposed through
     * getProperties.
     */
    private Collection<INmeMatchingOperation.INmeMatchingDefinition> matchingDefinition = new ArrayList<>();
    private final Collection<MdaOperationType> operations;
    private final Set<MdaEntityCapability> capabilities;
    private final Collection<MdaSystemColumn> systemColumns;

    public MdaInstanceEntity(INmeInstanceEntity nmeEntity, IMdmEntityServiceApi entityServiceApi,
            IMdaEngineContext.IMdaEntityContext entityConfigContext, MdaEntityId mdaEntityId) {
        super(nmeEntity, entityConfigContext, mdaEntityId, entityServiceApi);
        // Fixed once here; getAllowedOperation returns this same collection for every row.
        this.operations = resolveConsolidationOperation(nmeEntity);
        INmeMatchingOperation.INmeMatchingColumns[] matchings = nmeEntity.getMatchings();
        matchingDefinition.addAll(Arrays.asList(matchings));

        this.systemColumns = MdaSystemColumnFactory.createInstanceEngineColumn(entityConfigContext.getDisplaySettings(), labelEngine);
        // Must run before createCapabilities, which reads validationsManager to decide on
        // VALIDATION.
        this.validationsManager = entityConfigContext.getValidationManager().createEntityValidationsManager(this);
        this.capabilities = createCapabilities();
    }

    /**
     * Always adds FILTER, EXPORT, CREATE_ISSUE and COMPARE, plus DICTIONARY for dictionary usage
     * and VALIDATION when entity validations exist; a mutable HashSet is used because
     * getCapabilities may add HIERARCHY_VIEW later.
     */
    private Set<MdaEntityCapability> createCapabilities() {
        HashSet<MdaEntityCapability> cap = new HashSet<>();
        cap.add(MdaEntityCapability.FILTER);
        cap.add(MdaEntityCapability.EXPORT);
        cap.add(MdaEntityCapability.CREATE_ISSUE);
        cap.add(MdaEntityCapability.COMPARE);

        if (nmeEntity.getEntityUsage() == EntityUsageType.DICTIONARY) {
            cap.add(MdaEntityCapability.DICTIONARY);
        }

        if (validationsManager.hasEntityValidations()) {
            cap.add(MdaEntityCapability.VALIDATION);
        }
        return cap;
    }

    /**
     * Each flag adds a fixed group: data adds two override types, activity adds two active types,
     * matching adds five; for example data plus matching yields seven entries, override types
     * first.
     */
    private Collection<MdaOperationType> resolveConsolidationOperation(INmeInstanceEntity nmeEntity) {
        INmeOverridableEntity.INmeOverridable overridable = nmeEntity.getOverridable();
        ArrayList<MdaOperationType> op = new ArrayList<>();
        if(overridable.data()) {
            op.add(MdaOperationType.SET_OVERRIDE);
            op.add(MdaOperationType.REMOVE_OVERRIDE);
        }
        if(overridable.activity()) {
            op.add(MdaOperationType.SET_ACTIVE);
            op.add(MdaOperationType.REMOVE_ACTIVE);
        }
        if(overridable.matching()) {
            op.add(MdaOperationType.MERGE_INSTANCE);
            op.add(MdaOperationType.SPLIT);
            op.add(MdaOperationType.REMOVE_MATCH);
            op.add(MdaOperationType.UNISOLATE);
            op.add(MdaOperationType.REMATCH_INSTANCE);
        }
        return op;
    }

    public void initThisEntityIsChildRelationships(Collection<MdaInstanceEntity> allInstanceEntities) {
        // Cleared first so a repeated call rebuilds the list rather than appending duplicates.
        thisEntityIsChildRelationships.clear();
        for (INmeInstanceRelationship nmeRelationship : nmeEntity.getRelationships()) {
            // Identity comparison: only relationships whose child is this exact source entity
            // object are turned into child relationships here.
            if (nmeRelationship.getChild() == nmeEntity) {
                String reverseRelationshipName = nmeRelationship.getReverseRelationshipName();
                MdaInstanceEntity childEntity = this;
                // The parent wrapper is found among all entities by comparing each one's wrapped
                // source entity with the relationship's parent.
                IMdaInstanceEntity parentEntity = findParticularEntity(allInstanceEntities,
                        nmeRelationship.getParent(), entity -> ((MdaConsolidationEntity) entity).nmeEntity);
                String parentKeyColumn = nmeRelationship.getParentKeyColumn();
                String childKeyColumn = nmeRelationship.getChildKeyColumn();

                Optional<IMdaColumn> childColumn = childEntity.getColumn(childKeyColumn);
                Optional<IMdaColumn> parentColumn = parentEntity.getColumn(parentKeyColumn);
                // If either key column is not a known column of its entity, the relationship is
                // skipped entirely, not added in a partial form.
                if (!(childColumn.isPresent() && parentColumn.isPresent())) {
                    continue;
                }

                // Named with the reverse relationship name and limited by the configured count of
                // related records.
                MdaInstanceRelationship relationship = new MdaInstanceRelationship(new MdaRelDefinition<>(reverseRelationshipName,
                        parentEntity, childEntity, parentColumn.get(), childColumn.get(), displaySettings.getCountOfRelatedRecords()));
                thisEntityIsChildRelationships.add(relationship);
                // Runs only after the relationship is added, for each one created here.
                checkLookupRelationship(relationship);
            }
        }
    }

    public void initThisEntityIsParentRelationships(Collection<IMdaInstanceEntityRelationship> allModelRelationships) {
        // Cleared first, then filled from the supplied relationships whose parent is this exact
        // object by identity.
        thisEntityIsParentRelationships.clear();
        for (IMdaInstanceEntityRelationship relationship : allModelRelationships) {
            if (relationship.getParent() == this) {
                thisEntityIsParentRelationships.add(relationship);
            }
        }
    }

    public void initDefaultView() {
        // Uses the name and entity label as they are when this is called.
        defaultDetailView = new MdaInstanceView(getName(), getEntityLabel(), this);
    }

    /**
     * Two instance entities are equal when their names are equal, matching hashCode, so sets and
     * maps keep at most one entity per name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaInstanceEntity)) {
            return false;
        }

        MdaInstanceEntity that = (MdaInstanceEntity) o;
        return that.getName().equals(this.getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public IMdaOperationBuilder getOperationProvider() {
        // A new builder is returned on each call; every operation it creates refers back to this
        // entity.
        return new IMdaOperationBuilder() {

            @Override
            public MdaSplitOperation createSplit(Collection<Long> ids, MdaMatchingDefinition matching) {
                return new MdaSplitOperation(MdaInstanceEntity.this, matching, ids);
            }

            @Override
            public MdaRematchInstanceOperation createRematchInstance(Collection<Long> ids, MdaMatchingDefinition matching) {
                return new MdaRematchInstanceOperation(MdaInstanceEntity.this, matching, ids);
            }

            @Override
            public MdaUnisolateGroupOperation createUnisolateGroup(long masterId, MdaMatchingDefinition matching) {
                return new MdaUnisolateGroupOperation(MdaInstanceEntity.this, matching, masterId);
            }

            @Override
            public MdaMergeInstacesOperation createMergeInstance(Collection<Long> ids, Long masterId, MdaMatchingDefinition matching) {
                return new MdaMergeInstacesOperation(MdaInstanceEntity.this, matching, ids, masterId);
            }

            @Override
            public IMdaOperation<IMdaEntityBase<?>> createSetOverride(long recordId, Collection<MdaOverrideDraftValueInput> overrideValues,
                    IMdmSecurityProvider securityProvider) {
                // Override inputs whose column name is not a column here are dropped; for two
                // inputs on the same column the later one wins, since put replaces the earlier
                // value.
                Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
                for (MdaOverrideDraftValueInput overrideValue : overrideValues) {
                    MdaInstanceEntity.this.getColumn(overrideValue.getColumn()).ifPresent(col -> columnToDraftValue.put(col, overrideValue));
                }
                IMdaOverrideValues values = new MdaOverrideValues(columnToDraftValue);
                return new MdaSetOverrideOperation(MdaInstanceEntity.this, recordId, values);
            }

            @Override
            public IMdaOperation<IMdaEntityBase<?>> createRemoveOverride(long recordId, Collection<String> columnNames,
                    IMdmSecurityProvider securityProvider) {
                // Unknown column names are skipped, while a name given twice adds its column
                // twice.
                Collection<IMdaColumn> columns = new ArrayList<>();
                for (String columnName : columnNames) {
                    MdaInstanceEntity.this.getColumn(columnName)
                            .ifPresent(columns::add);
                }
                return new MdaRemoveOverrideOperation(MdaInstanceEntity.this, recordId, columns);
            }

            @Override
            public MdaSetActiveOperation createSetActive(long recordId, boolean overrideValue, IMdmSecurityProvider securityProvider) {
                return new MdaSetActiveOperation(MdaInstanceEntity.this, recordId, overrideValue);
            }

            @Override
            public MdaRemoveActiveOperation createRemoveActive(long recordId, IMdmSecurityProvider securityProvider) {
                return new MdaRemoveActiveOperation(MdaInstanceEntity.this, recordId);
            }

        };
    }

    @Override
    public IMdaEntityProperties getProperties() {
        return new IMdaEntityProperties() {
            @Override
            public IMdaEntityId getDetailEntity() {
                return mdaEntityId;
            }

            @Override
            public Collection<INmeMatchingOperation.INmeMatchingDefinition> getMatchingDefinitions() {
                return matchingDefinition;
            }

            @Override
            public boolean hasInstanceOperation() {
                return true;
            }

        };
    }


    @Override
    public Set<MdaEntityCapability> getCapabilities() {
        // Once a hierarchy view is present, HIERARCHY_VIEW is added to the stored set and stays
        // there for later calls; the set ignores repeats.
        if (getHierarchyView().isPresent()) {
            capabilities.add(MdaEntityCapability.HIERARCHY_VIEW);
        }
        return capabilities;
    }

    @Override
    public Collection<MdaSystemColumn> getSystemColumns() {
        return systemColumns;
    }

    @Override
    public Collection<MdaOperationType> getAllowedOperation(long rowId, IMdmSecurityProvider securityProvider) {
        // Returns the operation list fixed at construction, so the result is the same for every
        // row and security provider.
        return operations;
    }
    
    /**
     * Exposes the service api that the constructor passed to the base class.
     */
    public IMdmEntityServiceApi getEntityServiceApi() {
        return entityServiceApi;
    }
}
