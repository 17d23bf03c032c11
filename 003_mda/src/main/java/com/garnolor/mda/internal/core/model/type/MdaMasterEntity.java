/*
 * Represents a master entity over an underlying master definition, and decides which operations
 * and capabilities it offers. The constructor derives the consolidation operation set, the
 * matching definitions and the system columns, and creates the merge, identify and validations
 * managers from the entity context. The init methods then link relationships, the corresponding
 * instance entity and the default view. Records are owned when their NATURE system column holds
 * Boolean.TRUE. The operation builder checks this flag before override, delete and lose-ownership
 * operations, and getAllowedOperation uses it to choose between authored and consolidation
 * operations for mixed entities.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.model.type.IMdaOperationBuilder;
import com.garnolor.mda.internal.core.MdaSystemColumnFactory;
import com.garnolor.mda.internal.core.edit.operations.MdaCreateMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaDeleteMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaEditMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaLoseOwnershipMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaMergeMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideValues;
import com.garnolor.mda.internal.core.edit.operations.MdaRematchMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveOverrideOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetOverrideOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaTakeOwnershipMasterOperation;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.model.view.MdaMasterView;
import com.garnolor.mda.internal.core.validations.IMdaIdentifyEntityManager;
import com.garnolor.mda.internal.core.validations.MdaIdentifyRequestValues;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.model.INmeConsolidationAction;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeOverridableEntity;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class MdaMasterEntity extends MdaConsolidationEntity<INmeMasterEntity, IMdaMasterEntity, IMdaMasterEntityRelationship, IMdaMasterEntityDetailView> implements IMdaMasterEntity, IMdaMasterInternalEntity {

  /**
   * Returned by getAllowedOperation for records of a mixed entity that are owned or not found.
   * Arrays.asList gives a fixed-size list, and every such call shares it.
   */
  private static final Collection<MdaOperationType> AUTHORED_OPERATIONS = Arrays.asList(MdaOperationType.MASTER_EDIT, MdaOperationType.MASTER_CREATE, MdaOperationType.MASTER_DELETE, MdaOperationType.TAKE_OWNERSHIP, MdaOperationType.LOSE_OWNERSHIP, MdaOperationType.MERGE_MASTER);
  /**
   * Computed once in the constructor from the override flags and the master type;
   * getAllowedOperation returns it for every record not answered by AUTHORED_OPERATIONS.
   */
  private final Collection<MdaOperationType> consolidationOperations;
  /**
   * Mutable after construction: getCapabilities adds HIERARCHY_VIEW to this same set.
   */
  private Set<MdaEntityCapability> capabilities;
  private final INmeMdaValidationsService.INmeMdaMergingService mergePreviewManager;
  private IMdaInstanceEntity correspondingInstanceEntity;
  /**
   * Holds at most one definition: either the first instance matching tied to the grouping column,
   * or a synthetic one for authored entities that have a matching action.
   */
  private Collection<INmeMatchingOperation.INmeMatchingDefinition> matchingDefinition = new ArrayList<>();
  private final Collection<IMdaExternalRelationship> externalRelationships = new ArrayList<>();
  private final Collection<MdaSystemColumn> systemColumns;
  /**
   * True when the master type has authoring, even if it also has consolidation; only
   * getAllowedOperation reads it.
   */
  private final boolean mixed;
  private final IMdaIdentifyEntityManager identifyManager;

  public MdaMasterEntity(INmeMasterEntity nmeEntity, IMdmEntityServiceApi entityServiceApi, IMdaEngineContext.IMdaEntityContext entityConfigContext, MdaEntityId mdaEntityId) {
    super(nmeEntity, entityConfigContext, mdaEntityId, entityServiceApi);
    this.consolidationOperations = resolveConsolidationOperations(nmeEntity);
    if (nmeEntity.getMasterType().hasConsolidation()) {
      INmeInstanceEntity correspondingInstanceType = nmeEntity.getConsolidation().getCorrespondingInstanceEntity();
      for (INmeMatchingOperation.INmeMatchingDefinition matchingColumn : correspondingInstanceType.getMatchings()) {
        // Picks the instance matching whose master id column equals the grouping column, and stops
        // at the first hit; if none matches, the list stays empty.
        if (matchingColumn.getMasterIdColumn().equals(nmeEntity.getConsolidation().getGroupingColumn())) {
          matchingDefinition.add(matchingColumn);
          break;
        }
      }
    } else if (nmeEntity.getMasterType().hasAuthoring()) {
      INmeConsolidationAction matchingAction = nmeEntity.getAuthoring().getMatchingAction();
      if(matchingAction != null) {
        // Synthetic definition with fixed name and master id column; it is added only when a
        // matching action exists.
        matchingDefinition.add(new INmeMatchingOperation.INmeMatchingDefinition() {
          @Override
          public String getName() {
            return "MasterMatching";
          }
          @Override
          public String getMasterIdColumn() {
            return "duplicate_id";
          }
        });
      }
    }

    // Uses the display settings and the inherited labelEngine; getNatureValue later searches these
    // columns for the NATURE column.
    this.systemColumns = MdaSystemColumnFactory.createMasterEngineColumn(entityConfigContext.getDisplaySettings(), labelEngine);

    this.mergePreviewManager = entityConfigContext.getValidationManager().createMergeService(this);

    this.mixed = nmeEntity.getMasterType().hasAuthoring();

    this.identifyManager = entityConfigContext.getValidationManager().createEntityIdentifyManager(this);

    // Must be assigned before initCapabilities runs, because that method queries both
    // validationsManager and identifyManager.
    validationsManager = entityConfigContext.getValidationManager().createEntityValidationsManager(this);

    this.capabilities = initCapabilities(nmeEntity);
  }

  /**
   * FILTER, EXPORT, CREATE_ISSUE and COMPARE are always present; VALIDATION and IDENTIFY depend on
   * the managers. For a consolidated entity, MERGE_PREVIEW appears only if MERGE_MASTER was
   * resolved, which requires the instance entity's matching to be overridable.
   */
  private Set<MdaEntityCapability> initCapabilities(INmeMasterEntity entity) {
    Set<MdaEntityCapability> cap = new HashSet<>();
    cap.add(MdaEntityCapability.FILTER);
    cap.add(MdaEntityCapability.EXPORT);
    cap.add(MdaEntityCapability.CREATE_ISSUE);
    cap.add(MdaEntityCapability.COMPARE);
    if (validationsManager.hasEntityValidations()){
      cap.add(MdaEntityCapability.VALIDATION);
    }
    if (identifyManager.hasIdentify()){
      cap.add(MdaEntityCapability.IDENTIFY);
    }
    // shows mergePreview for entities without consolidation and also where MERGE_MASTER operation is active
    if (!entity.getMasterType().hasConsolidation() || consolidationOperations.contains(MdaOperationType.MERGE_MASTER)) {
      cap.add(MdaEntityCapability.MERGE_PREVIEW);
    }
    return cap;
  }

  /**
   * Builds the list in a fixed order. Example: data overridable, activity not, authoring only
   * gives SET_OVERRIDE, REMOVE_OVERRIDE, TAKE_OWNERSHIP, LOSE_OWNERSHIP. With no flags and neither
   * type feature the list is empty.
   */
  private Collection<MdaOperationType> resolveConsolidationOperations(INmeMasterEntity nmeEntity) {
    List<MdaOperationType> op = new ArrayList<>();

    INmeOverridableEntity.INmeOverridable overridable = nmeEntity.getOverridable();
    if (overridable.data()) {
      op.add(MdaOperationType.SET_OVERRIDE);
      op.add(MdaOperationType.REMOVE_OVERRIDE);
    }

    if (overridable.activity()) {
      op.add(MdaOperationType.SET_ACTIVE);
      op.add(MdaOperationType.REMOVE_ACTIVE);
    }

    // MERGE_MASTER and REMATCH_MASTER depend on the corresponding instance entity's matching flag,
    // not on this entity's own override flags.
    if (nmeEntity.getMasterType().hasConsolidation() && nmeEntity.getConsolidation().getCorrespondingInstanceEntity().getOverridable().matching()) {
      op.add(MdaOperationType.MERGE_MASTER);
      op.add(MdaOperationType.REMATCH_MASTER);
    }

    if (nmeEntity.getMasterType().hasAuthoring()) {
      op.add(MdaOperationType.TAKE_OWNERSHIP);
      op.add(MdaOperationType.LOSE_OWNERSHIP);
    }

    return op;
  }

  @Override
  public void initThisEntityIsChildRelationships(Collection<IMdaMasterEntityRelationship> allModelRelationships) {
    // Clearing first makes repeated calls rebuild the list instead of appending duplicates.
    this.thisEntityIsChildRelationships.clear();
    for (IMdaMasterEntityRelationship relationship : allModelRelationships) {
      // Uses reference identity, so only relationships whose child is this exact object are kept.
      if (relationship.getChild() == this) {
        thisEntityIsChildRelationships.add(relationship);
        checkLookupRelationship(relationship);
      }
    }
  }

  @Override
  public void initThisEntityIsParentRelationships(Collection<? extends IMdaMasterEntity> masterEntities, Collection<MdaInstanceEntity>instanceEntities) {
    // The inherited helper resolves each child by comparing the wrapped definition of every master
    // entity with the relationship's child definition.
    initThisEntityIsParentRelationships(thisEntityIsParentRelationships, this, nmeEntity, displaySettings.getCountOfRelatedRecords(), nmeRelationship -> findParticularEntity(masterEntities, nmeRelationship.getChild(), ent -> ((MdaConsolidationEntity) ent).nmeEntity));

    // Without consolidation, correspondingInstanceEntity stays null and
    // getCorrespondingInstanceEntity returns null.
    if (!nmeEntity.getMasterType().hasConsolidation()) {
      return;
    }
    // iterate over instance types and find the corresponding entity
    for (MdaInstanceEntity entity : instanceEntities) {
      // Takes the first instance entity whose wrapped definition equals the consolidation's
      // instance definition.
      if (entity.nmeEntity.equals(nmeEntity.getConsolidation().getCorrespondingInstanceEntity())) {
        this.correspondingInstanceEntity = entity;
        break;
      }
    }

  }

  @Override
  public void initExternalRelationships(Collection<IMdaMasterEntity> externalEntities) {
    initExternalRelationships(externalEntities, externalRelationships, nmeEntity, this);
  }

  @Override
  public void initDefaultView() {
    // Replaces any earlier default view, built from the current name and label.
    this.defaultDetailView = new MdaMasterView(getName(), getEntityLabel(), this);
  }

  @Override
  public String getMasterLayerName() {
    return nmeEntity.getView().getName();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MdaMasterEntity)) return false;
    MdaMasterEntity that = (MdaMasterEntity) o;
    // Equality uses only name and master layer name, so two objects built from the same definition
    // compare equal.
    return that.getName().equals(this.getName()) && that.getMasterLayerName().equals(this.getMasterLayerName());
  }

  @Override
  public int hashCode() {
    int layer = this.getMasterLayerName().hashCode();
    int name = this.getName().hashCode();
    // Combines the same two values that equals compares, so equal entities share a hash code.
    return 31*layer + name;
  }

  @Override
  public IMdaInstanceEntity getCorrespondingInstanceEntity() {
    return correspondingInstanceEntity;
  }

  @Override
  public boolean isVirtualOf(IMdaInstanceEntity instanceEntity) {
    return false;
  }

  @Override
  public IMdaOperationBuilder getOperationProvider() {
    // Each call returns a new builder. Its methods read this entity's columns and data provider at
    // call time, and the security checks throw SecurityException before any operation is built.
    return new IMdaOperationBuilder() {

      @Override
      public MdaMergeMasterOperation createMergeMaster(long survivor,
        Collection<Long> idMerge, Collection<MdaOverrideDraftValueInput> manualValues) {
        Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
        for (MdaOverrideDraftValueInput value : manualValues) {
          // Values whose column name is unknown are dropped without error; if two values name the
          // same column, the later one wins in the map.
          getColumn(value.getColumn()).ifPresent(col -> columnToDraftValue.put(col, value));
        }
        IMdaOverrideValues draftValues = new MdaOverrideValues(columnToDraftValue);
        return new MdaMergeMasterOperation(MdaMasterEntity.this, idMerge, survivor, draftValues);
      }

      @Override
      public MdaRematchMasterOperation createRematchMaster(long masterId) {
        return new MdaRematchMasterOperation(MdaMasterEntity.this, masterId);
      }

      @Override
      public MdaSetActiveOperation createSetActive(long recordId,
        boolean overrideValue, IMdmSecurityProvider securityProvider) {
        // Override-type operations require an existing record that is not owned, so they only
        // apply to consolidated records.
        checkOverride(Collections.singleton(recordId), securityProvider);
        return new MdaSetActiveOperation(MdaMasterEntity.this, recordId, overrideValue);
      }

      @Override
      public MdaRemoveActiveOperation createRemoveActive(long recordId, IMdmSecurityProvider securityProvider) {
        checkOverride(Collections.singleton(recordId), securityProvider);
        return new MdaRemoveActiveOperation(MdaMasterEntity.this, recordId);
      }

      @Override
      public IMdaOperation<IMdaEntityBase<?>> createSetOverride(long recordId,
        Collection<MdaOverrideDraftValueInput> overrideValues, IMdmSecurityProvider securityProvider) {
        checkOverride(Collections.singleton(recordId), securityProvider);
        Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
        for (MdaOverrideDraftValueInput overrideValue : overrideValues) {
          getColumn(overrideValue.getColumn()).ifPresent(col -> columnToDraftValue.put(col, overrideValue));
        }
        IMdaOverrideValues values = new MdaOverrideValues(columnToDraftValue);
        return new MdaSetOverrideOperation(MdaMasterEntity.this, recordId, values);
      }

      @Override
      public IMdaOperation<IMdaEntityBase<?>> createRemoveOverride(long recordId, Collection<String> columnNames, IMdmSecurityProvider securityProvider) {
        checkOverride(Collections.singleton(recordId), securityProvider);
        return new MdaRemoveOverrideOperation(MdaMasterEntity.this, recordId, convertColumns(columnNames));
      }

      @Override
      public MdaCreateMasterOperation createCreateMaster(Long parentId, long id, Collection<MdaOverrideDraftValueInput> values) {
        Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
        for (MdaOverrideDraftValueInput overrideValue : values) {
          getColumn(overrideValue.getColumn()).ifPresent(col -> columnToDraftValue.put(col, overrideValue));
        }
        IMdaOverrideValues newValues = new MdaOverrideValues(columnToDraftValue);
        return new MdaCreateMasterOperation(MdaMasterEntity.this, parentId, id, newValues);
      }

      @Override
      public MdaEditMasterOperation createEditMaster(long id, Collection<MdaOverrideDraftValueInput> values) {
        Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
        for (MdaOverrideDraftValueInput value : values) {
          getColumn(value.getColumn()).ifPresent(col -> columnToDraftValue.put(col, value));
        }
        IMdaOverrideValues draftValues = new MdaOverrideValues(columnToDraftValue);
        return new MdaEditMasterOperation(MdaMasterEntity.this, id, draftValues);
      }

      @Override
      public MdaDeleteMasterOperation createDeleteMaster(long id, IMdmSecurityProvider securityProvider) {
        // Delete requires the record to exist and be owned.
        checkDelete(id, securityProvider);
        return new MdaDeleteMasterOperation(MdaMasterEntity.this, id);
      }

      @Override
      public MdaTakeOwnershipMasterOperation createTakeOwnershipMaster(long id) {
        // Unlike lose ownership, taking ownership performs no record check here.
        return new MdaTakeOwnershipMasterOperation(MdaMasterEntity.this, id);
      }

      // Unknown column names are skipped, so the result can be shorter than the input.
      public Collection<IMdaColumn> convertColumns(Collection<String> columnNames) {
        Collection<IMdaColumn> columns = new ArrayList<>();
        for (String columnName : columnNames) {
          getColumn(columnName).ifPresent(columns::add);
        }
        return columns;
      }

      @Override
      public MdaLoseOwnershipMasterOperation createLoseOwnershipMaster(long id, IMdmSecurityProvider securityProvider) {
        // Lose ownership reuses the edit rule: the record must exist and be owned.
        checkEdit(id, securityProvider);
        return new MdaLoseOwnershipMasterOperation(MdaMasterEntity.this, id);
      }

      private void checkEdit(long id, IMdmSecurityProvider securityProvider) {
        checkEdit(Collections.singletonList(id), securityProvider);
      }

      private void checkEdit(Iterable<Long> ids, IMdmSecurityProvider securityProvider) {
        for (Long id : ids) {
          // Null or negative ids are skipped without any lookup, so they never cause an exception.
          if(id == null || id < 0) {
            continue;
          }
          // The lookup uses the caller's security provider; a null result counts as missing and
          // throws.
          IMdmRecord foundRecord = getDataProvider().findRecordById(id, securityProvider, false);
            if(foundRecord == null || !getNatureValue(foundRecord)) {
              throw new SecurityException("Cannot edit record(s). At least one of the records does not exist or is not owned.");
            }
        }
      }

      private void checkDelete(long id, IMdmSecurityProvider securityProvider) {
        checkDelete(Collections.singletonList(id), securityProvider);
      }

      private void checkDelete(Iterable<Long> ids, IMdmSecurityProvider securityProvider) {
        for (Long id : ids) {
          if(id == null || id < 0) {
            continue;
          }
          IMdmRecord foundRecord = getDataProvider().findRecordById(id, securityProvider, false);
          // Same test as checkEdit, but with a delete-specific message.
          if (foundRecord == null || !getNatureValue(foundRecord)) {
            throw new SecurityException("Cannot delete record(s). Record(s) has to be owned and can't have instances");
          }
        }
      }

      private void checkOverride(Iterable<Long> ids, IMdmSecurityProvider securityProvider) {
        for (Long id : ids) {
          if(id == null || id < 0) {
            continue;
          }
          IMdmRecord foundRecord = getDataProvider().findRecordById(id, securityProvider, false);
          // Inverse of checkEdit: an owned record throws, so only existing unowned records pass.
          if (foundRecord == null || getNatureValue(foundRecord)) {
            throw new SecurityException("Cannot override record(s). At least one of the records does not exist or is owned.");
          }
        }
      }
    };
  }

  @Override
  public IMdaEntityProperties getProperties() {
    // A new view object per call. The matching definitions are returned as the entity's own list,
    // not a copy.
    return new IMdaEntityProperties() {
        @Override
        public IMdaEntityId getDetailEntity() {
          return MdaMasterEntity.this.getEntityId();
        }

      @Override
      public Collection<INmeMatchingOperation.INmeMatchingDefinition> getMatchingDefinitions() {
        return MdaMasterEntity.this.matchingDefinition;

        }
    };
  }

  @Override
  public Set<MdaEntityCapability> getCapabilities() {
    // HIERARCHY_VIEW is added to the shared set and never removed, so once a hierarchy view has
    // been seen the capability stays.
    if(getHierarchyView().isPresent()){
      capabilities.add(MdaEntityCapability.HIERARCHY_VIEW);
    }
    return capabilities;
  }

  @Override
  public Optional<IMdaExternalRelationship> getExternalRelationship(String relName) {
    // Linear scan by exact name; the first relationship with that name is returned.
    for (IMdaExternalRelationship externalRelationship : externalRelationships) {
      if(externalRelationship.getName().equals(relName)){
        return Optional.of(externalRelationship);
      }
    }
    return Optional.empty();
  }

  @Override
  public Collection<IMdaExternalRelationship> getExternalRelationships() {
    return externalRelationships;
  }

  /**
   * Reads the first NATURE system column only. A missing NATURE column, a null value or a
   * non-Boolean value all give false, which is treated as not owned.
   */
  private boolean getNatureValue(IMdmRecord foundRecord) {
    for (MdaSystemColumn systemColumn : systemColumns) {
      if(systemColumn.getSystemType() == MdaSystemColumnType.NATURE){
        Object value = foundRecord.getMdmValue(systemColumn).getValue();
        return Boolean.TRUE.equals(value);
      }
    }
    return false;
  }

  @Override
  public Collection<MdaSystemColumn> getSystemColumns() {
    return systemColumns;
  }

  @Override
  public IMdmRecord mergePreview(long survivor, Collection<Long> ids, IIdentity identity) {
    INmeMasterRecordEvent preview;
    // The checked NmeException is wrapped in an unchecked exception, so callers see a
    // RuntimeException with the cause attached.
    try {
      preview = mergePreviewManager.preview(survivor, ids, identity);
    } catch (NmeException e) {
      throw new RuntimeException("Cannot resolve merge preview.", e);
    }
    return preview.getMdmRecord();
  }

  @Override
  public Collection<MdaOperationType> getAllowedOperation(long rowId, IMdmSecurityProvider securityProvider) {
    // The lookup always happens, even for non-mixed entities whose result ignores it. Example: a
    // mixed entity with an owned record gets AUTHORED_OPERATIONS; with an unowned record it gets
    // consolidationOperations.
    IMdmRecord record = getDataProvider().findRecordById(rowId, securityProvider, false);
    if (mixed) {
      // A record the security provider does not return counts like an owned one here, so it gets
      // the authored operations.
      if( (record == null || getNatureValue(record))) {
        return AUTHORED_OPERATIONS;
      }
    }
    return consolidationOperations;
  }

  @Override
  public boolean getNature(long id) {
    // Looks up with ALL_ROWS, so the answer does not depend on any caller's row visibility; a
    // missing record gives false.
    IMdmRecord record = getDataProvider().findRecordById(id, IMdaSecurityProvider.ALL_ROWS, false);
    return record != null && getNatureValue(record);
  }

  @Override
  public IMdmFindResult identify(MdaIdentifyRequestValues values, IMdaSecurityProvider securityProvider) {
    // Delegates to the identify manager created in the constructor; the IDENTIFY capability
    // reflects whether that manager has identify configured.
    return identifyManager.identify(values, securityProvider);
  }
}
