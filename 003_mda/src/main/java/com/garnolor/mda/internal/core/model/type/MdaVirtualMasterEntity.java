/*
 * Presents an instance entity as a virtual master-layer entity. Columns, system columns,
 * operations, allowed operations, capabilities and matching definitions come from the wrapped
 * instance entity. Entity id, label lookup and relationships come from the NME master entity
 * passed to the superclass. Validation results from the instance entity are rebuilt so that each
 * message carries this entity's id. Equality and hashing look only at the wrapped instance entity,
 * so two virtual entities over equal instance entities are equal. The init methods fill
 * relationship state that initDefaultView then reads through the view constructor, so the
 * relationships should be initialised before the default view.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterEntityDetailView;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.model.type.IMdaOperationBuilder;
import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.model.view.MdaMasterView;
import com.garnolor.mda.internal.core.validations.MdaValidationMessage;
import com.garnolor.mda.internal.core.validations.MdaValidationRequestValues;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.MasterEntityType;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaVirtualMasterEntity extends MdaConsolidationEntity<
    INmeMasterEntity,
    IMdaMasterEntity,
    IMdaMasterEntityRelationship,
    IMdaMasterEntityDetailView>
    implements IMdaMasterEntity, IMdaMasterInternalEntity {

  /**
   * Wrapped instance entity. Data access, columns, operations, validation, equality and toString
   * all go through it.
   */
  private final MdaInstanceEntity delegateInstanceEntity;
  private final IMdaMasterLayer masterLayer;
  /**
   * Filled in the constructor from the matchings of the consolidation's corresponding instance
   * entity; getProperties reports the delegate's matching definitions instead of this list.
   */
  private Collection<INmeMatchingOperation.INmeMatchingDefinition> matchingDefinition = new ArrayList<>();
  /**
   * Filled by initExternalRelationships and searched by name in getExternalRelationship; the same
   * list instance is returned to callers.
   */
  private final Collection<IMdaExternalRelationship> externalRelationships = new ArrayList<>();


  public MdaVirtualMasterEntity(MdaInstanceEntity delegateInstanceEntity,
      INmeMasterEntity virtualNmeEntity,
      IMdaMasterLayer masterLayer,
      IMdaEngineContext.IMdaEntityContext entityConfigContext,
      MdaEntityId mdaEntityId) {
    // The service API is taken from the instance entity, so data reads and writes use the instance
    // entity's service.
    super(virtualNmeEntity, entityConfigContext, mdaEntityId, delegateInstanceEntity.getEntityServiceApi());

    this.delegateInstanceEntity = delegateInstanceEntity;
    this.masterLayer = masterLayer;

    // Each INmeMatchingColumns element is stored as an INmeMatchingDefinition, which the addAll
    // below relies on.
    INmeMatchingOperation.INmeMatchingColumns[] matchings = virtualNmeEntity.getConsolidation().getCorrespondingInstanceEntity().getMatchings();
    matchingDefinition.addAll(Arrays.asList(matchings));

    // Reuses the instance entity's validations manager, so both entities validate through the same
    // object.
    this.validationsManager = delegateInstanceEntity.validationsManager;
  }

  @Override
  public void initThisEntityIsChildRelationships(Collection<IMdaMasterEntityRelationship> allModelRelationships) {
    // Cleared first so that calling init again rebuilds the list instead of appending duplicates.
    thisEntityIsChildRelationships.clear();
    for(IMdaMasterEntityRelationship relationship:allModelRelationships) {
      // Identity check: a relationship is kept only if its child is this exact object, even though
      // equals would also accept another virtual entity over the same instance entity.
      if(relationship.getChild() == this) {
        thisEntityIsChildRelationships.add(relationship);
        checkLookupRelationship(relationship);
      }
    }
  }

  @Override
  public void initThisEntityIsParentRelationships(Collection<? extends IMdaMasterEntity> masterEntities,
      Collection<MdaInstanceEntity> instanceEntities) {
    // Uses the shared superclass routine; each NME relationship's child is resolved to the master
    // entity whose nmeEntity matches it.
    initThisEntityIsParentRelationships(
        thisEntityIsParentRelationships,
        this,
        nmeEntity,
        displaySettings.getCountOfRelatedRecords(),
        nmeRelationship -> findParticularEntity(masterEntities,
            nmeRelationship.getChild(),
            entity -> ((MdaConsolidationEntity<?, ?, ?, ?>)entity).nmeEntity));
  }

  @Override
  public void initExternalRelationships(Collection<IMdaMasterEntity> externalEntities) {
    initExternalRelationships(externalEntities, externalRelationships, nmeEntity, this);
  }

  @Override
  public void initDefaultView() {
    // The view constructor copies the parent relationships available at this moment, so
    // relationships added later are not seen by this view.
    defaultDetailView = new MdaMasterView(getName(), getEntityLabel(), this);
  }

  @Override
  public String getEntityLabel() {
    // A null virtual label makes the method fall back to the instance entity's label; any non-null
    // value, even an empty one, is used as is.
    String virtualLabel = labelEngine.getEntityLabel(false);
    if(virtualLabel == null) {
      return delegateInstanceEntity.getEntityLabel();
    } else {
      return virtualLabel;
    }
  }

  @Override
  public Collection<? extends IMdaColumn> getColumns() {
    return delegateInstanceEntity.getColumns();
  }

  @Override
  public Optional<IMdaColumn> getColumn(String name) {
    return delegateInstanceEntity.getColumn(name);
  }

  @Override
  public IMdaDetailValidationsResult getValidationMessages(MdaValidationRequestValues record) {
    // The instance entity does the validation, and the messages are then rebuilt so they point at
    // this entity's id.
    IMdaDetailValidationsResult delegateResult = delegateInstanceEntity.getValidationMessages(record);
    return convertValidationMessages(delegateResult);
  }

  /**
   * Keeps each message's code, text, id and severity, but replaces the entity id with this
   * entity's type, master layer and name. DQI messages carry no column names; validation messages
   * keep theirs.
   */
  private IMdaDetailValidationsResult convertValidationMessages(IMdaDetailValidationsResult delegateResult) {
    IMdaEntityId entityId = getEntityId();
    final Collection<MdaValidationMessage> messages = delegateResult.getMessages().stream()
        .map(message -> MdaValidationMessage.fromValidation(
            message.getExpCode(),
            message.getMessage(),
            new MdaEntityIdTO(entityId.getType(), entityId.getMasterLayer(), entityId.getName()),
            message.getColumnNames(),
            message.getId(),
            message.getSeverity()
        ))
        .collect(Collectors.toList());

    final Collection<MdaValidationMessage> dqis = delegateResult.getDQI().stream()
        .map(message -> MdaValidationMessage.fromDqi(
            message.getExpCode(),
            message.getMessage(),
            new MdaEntityIdTO(entityId.getType(), entityId.getMasterLayer(), entityId.getName()),
            message.getId(),
            message.getSeverity()
        ))
        .collect(Collectors.toList());

    // Both lists are built once, and each call returns the same collections.
    return new IMdaDetailValidationsResult() {
      @Override
      public Collection<MdaValidationMessage> getMessages() {
        return messages;
      }

      @Override
      public Collection<MdaValidationMessage> getDQI() {
        return dqis;
      }
    };
  }

  @Override
  public String getMasterLayerName() {
    return masterLayer.getName();
  }

  @Override
  public IMdaInstanceEntity getCorrespondingInstanceEntity() {
    return delegateInstanceEntity;
  }

  @Override
  public String toString() {
    // Same text as the instance entity, so log output does not show whether the virtual wrapper or
    // the instance itself was printed.
    return delegateInstanceEntity.toString();
  }

  @Override
  public boolean isVirtualOf(IMdaInstanceEntity instanceEntity) {
    // True only when the NME master type is VIRTUAL and the given entity equals the wrapped
    // instance entity; a non-virtual NME type gives false even for the same instance.
    return nmeEntity.getMasterType() == MasterEntityType.VIRTUAL && instanceEntity.equals(delegateInstanceEntity);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MdaVirtualMasterEntity)) return false;
    MdaVirtualMasterEntity that = (MdaVirtualMasterEntity) o;
    // Only the delegate is compared, and hashCode uses the same field, so the two stay consistent
    // for hash-based collections.
    return Objects.equals(delegateInstanceEntity, that.delegateInstanceEntity);
  }

  @Override
  public int hashCode() {
    return Objects.hash(delegateInstanceEntity);
  }


  @Override
  public IMdaOperationBuilder getOperationProvider() {
    return delegateInstanceEntity.getOperationProvider();
  }

  @Override
  public IMdaEntityProperties getProperties() {
    // A new properties object is created on each call; the matching and instance-operation answers
    // are read from the instance entity when they are called.
    return new IMdaEntityProperties() {
      @Override
      public IMdaEntityId getDetailEntity() {
        // virtual entity has no detail entity, it is itself the detail
        return mdaEntityId;
      }

      @Override
      public Collection<INmeMatchingOperation.INmeMatchingDefinition> getMatchingDefinitions() {
        //shows matching of corresponding instance
        return delegateInstanceEntity.getProperties().getMatchingDefinitions();
      }

      @Override
      public boolean hasInstanceOperation() {
        return delegateInstanceEntity.getProperties().hasInstanceOperation();
      }
    };
  }

  @Override
  public Set<MdaEntityCapability> getCapabilities() {
    // Copies the delegate's set before adding VIRTUAL, so the instance entity's capabilities are
    // left unchanged.
    Set<MdaEntityCapability> capabilities = new HashSet<>(delegateInstanceEntity.getCapabilities());
    capabilities.add(MdaEntityCapability.VIRTUAL);
    return capabilities;
  }

  @Override
  public Optional<IMdaExternalRelationship> getExternalRelationship(String relName) {
    // Linear scan that returns the first relationship whose name equals relName exactly; it
    // returns empty when none matches, including before initExternalRelationships has run.
    for (IMdaExternalRelationship externalRelationship : externalRelationships) {
      if (externalRelationship.getName().equals(relName)) {
        return Optional.of(externalRelationship);
      }
    }
    return Optional.empty();
  }

  @Override
  public Collection<IMdaExternalRelationship> getExternalRelationships() {
    return externalRelationships;
  }

  @Override
  public Collection<MdaSystemColumn> getSystemColumns() {
    return delegateInstanceEntity.getSystemColumns();
  }

  @Override
  public Collection<MdaOperationType> getAllowedOperation(
      long rowId, IMdmSecurityProvider securityProvider) {
    // Permissions per row are decided entirely by the instance entity.
    return delegateInstanceEntity.getAllowedOperation(rowId, securityProvider);
  }
}
