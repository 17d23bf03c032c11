/*
 * Adapts a master entity from the nme model to the mda master-entity interface, mostly read-only.
 * The constructor stores the source entity, builds a label engine for the derived entity id, and
 * wraps each source column in an MdaColumn with its label and display format. External
 * relationships start empty and are filled only when initRelation is called with the model's
 * relationships. Several members return fixed empty values or anonymous defaults, and the
 * row-label and validation methods throw instead of returning.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.customaction.IMdaCustomAction;
import com.garnolor.mda.core.label.IMdaEntityLabelEngine;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.model.type.IMdaRelationshipsProvider;
import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.internal.core.model.MdaColumn;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.validations.MdaValidationRequestValues;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.nme.core.model.INmeMasterColumn;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class MdaExternalMasterEntity implements IMdaMasterEntity {
    private final INmeMasterEntity masterEntity;
    /**
     * Filled once in the constructor, in the source entity's column order; getColumns hands out
     * this same list.
     */
    private final Collection<IMdaColumn> columns = new ArrayList<>();
    private final IMdaEntityLabelEngine labelEngine;
    /**
     * Empty until initRelation runs; lookups before that always return empty.
     */
    private final Collection<IMdaExternalRelationship> externalRelationships = new ArrayList<>();

    public MdaExternalMasterEntity(INmeMasterEntity masterEntity, IMdaEngineContext.IMdaEntityContext configContext) {
        this.masterEntity = masterEntity;

        // getEntityId reads masterEntity, so the field must be assigned first as above, or this
        // call would fail.
        this.labelEngine = configContext.getLabelFactory().create(getEntityId());

        for (INmeMasterColumn column : masterEntity.getColumns()) {
            // Each column gets its label by name, a cleanse type supplier that always yields
            // OTHER, and the format pattern chosen by the column's type.
            this.columns.add(new MdaColumn(column, this.labelEngine.getColumnLabel(column.getName()),
                    () -> MdaValidationColumnCleanseType.OTHER, configContext.getDisplaySettings().getFormatPattern(column.getType()), masterEntity));
        }

    }

    @Override
    public String getMasterLayerName() {
        // Same view name that getEntityId uses as the layer part of the id.
        return masterEntity.getView().getName();
    }
    
    @Override
    public INmeMasterEntity getNmeEntity() {
        return masterEntity;
    }

    @Override
    public IMdaRelationshipsProvider<IMdaMasterEntityRelationship> getRelationships() {
        // Anonymous provider with no overrides, so every call uses the interface's default
        // behaviour.
        return new IMdaRelationshipsProvider<IMdaMasterEntityRelationship>() {
        };
    }

    @Override
    public IMdaInstanceEntity getCorrespondingInstanceEntity() {
        // Throws on every call, so callers must not ask an external master entity for an instance
        // entity.
        throw new RuntimeException("Method is not supported ");
    }

    @Override
    public boolean isVirtualOf(IMdaInstanceEntity instanceEntity) {
        return false;
    }

    @Override
    public String getName() {
        return masterEntity.getName();
    }

    @Override
    public String getLayerLabel() {
        return labelEngine.getLayerLabel();
    }

    @Override
    public String getEntityLabel() {
        return labelEngine.getEntityLabel(true);
    }

    @Override
    public String getRowLabel(long id, IMdaSecurityProvider securityProvider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Long, String> getBatchRowLabels(Set<Long> rowIds, IMdaSecurityProvider securityProvider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MdmEntityType getType() {
        return MdmEntityType.MASTER;
    }

    @Override
    public Collection<? extends IMdaColumn> getColumns() {
        return columns;
    }

    @Override
    public Optional<IMdaColumn> getColumn(String name) {
        // Linear scan with exact, case-sensitive match; the first column with the name wins, so
        // "Name" never matches "name".
        for (IMdaColumn column : columns) {
            if (column.getName().equals(name)) {
                return Optional.of(column);
            }
        }
        return Optional.empty();
    }

    @Override
    public IMdaEntityId getEntityId() {
        // Builds a new id object on each call from the entity name, view name and MASTER type.
        return new MdaEntityId(masterEntity.getName(), masterEntity.getView().getName(), MdmEntityType.MASTER);
    }

    @Override
    public IMdaDetailValidationsResult getValidationMessages(MdaValidationRequestValues record) {
        throw new RuntimeException("Method is not supported ");
    }

    @Override
    public IMdaEntityProperties getProperties() {
        return new IMdaEntityProperties() {
        };
    }

    @Override
    public Optional<IMdaExternalRelationship> getExternalRelationship(String relName) {
        // First relationship whose name equals relName exactly is returned; an unknown name gives
        // empty.
        for (IMdaExternalRelationship externalRelationship : externalRelationships) {
            if (externalRelationship.getName().equals(relName)) {
                return Optional.of(externalRelationship);
            }
        }
        return Optional.empty();
    }

    /**
     * Keeps only relationships whose child wraps this same source entity by equals; the list is
     * not cleared, so each call appends to what earlier calls added.
     */
    public void initRelation(Collection<IMdaExternalRelationship> relationships) {
        for (IMdaExternalRelationship relationship : relationships) {
            if (relationship.getChild().getNmeEntity().equals(masterEntity)) {
                this.externalRelationships.add(relationship);
            }
        }
    }

    @Override
    public Collection<IMdaExternalRelationship> getExternalRelationships() {
        // Returns the internal list itself, filled by initRelation.
        return externalRelationships;
    }

    @Override
    public Set<MdaEntityCapability> getCapabilities() {
        return Collections.emptySet();
    }

    @Override
    public Collection<MdaSystemColumn> getSystemColumns() {
        return Collections.emptyList();
    }

    @Override
    public Collection<IMdaCustomAction> getCustomActions() {
        return Collections.emptyList();
    }
}
