package com.garnolor.mda.core.model.type;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.customaction.IMdaCustomAction;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.validations.IMdaValidationsEntityManager;
import com.garnolor.mda.internal.core.validations.MdaIdentifyRequestValues;
import com.garnolor.mda.internal.core.validations.MdaValidationRequestValues;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.nme.core.INmeAdaptable;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Define abstract MDA entity. Basic operations like find record collection or search.
 *
 *
 * @param <ENTITY>
 */
public interface IMdaEntityBase<ENTITY extends IMdaEntityBase<ENTITY>> extends INmeAdaptable {

    /**
     * Return entity technical name. Not all entity is unique in model!! Internal use
     *
     * @return
     */
    String getName();

    /**
     * Get entity label for entity.
     *
     * @return
     */
    String getEntityLabel();

    /**
     * Load row label for give record. Will load only base row label.
     *
     * @param recordId         - record id
     * @param securityProvider - security provider for load data
     * @return
     */
    String getRowLabel(long recordId, IMdaSecurityProvider securityProvider);

    /**
     * Load row label for give record. Will load only base row label.
     *
     * @param recordId         - record id collection
     * @param securityProvider - security provider for load data
     * @return
     */
    Map<Long, String> getBatchRowLabels(Set<Long> recordId, IMdaSecurityProvider securityProvider);

    /**
     * Get entity type as abstraction entity type to base master.
     *
     * @return entity type
     */
    MdmEntityType getType();

    /**
     * Alphabetically sorted collections if columns that belong to entity include merged columns in case of direct
     *
     * @return collections of columns
     */
    Collection<? extends IMdaColumn> getColumns();

    /**
     * Null by default, so callers must handle a missing layer label; only implementations that
     * override this supply one.
     */
    default String getLayerLabel() {
        return null;
    }
    /**
     * Find column by column name. Column name is unique by entity
     *
     * @param name - Columns name
     * @return optional column for specific name
     */
    Optional<IMdaColumn> getColumn(String name);

    /**
     * Entity identifier.
     *
     * @return
     */
    IMdaEntityId getEntityId();

    /**
     * Get capability for current entity. See {@link MdaEntityCapability} for capability list.
     *
     * @return set capability of current entity
     */
    Set<MdaEntityCapability> getCapabilities();


    /**
     * Return list of all system columns define by {@link MdaSystemColumn} for given entities.
     *
     * @return list of system columns
     */
    Collection<MdaSystemColumn> getSystemColumns();

    /**
     * Access dynamic NME entity that can be used through NME downstream facade.
     *
     * @return NME entity representation for operation with NME engine
     */
    default INmeEntityBase getNmeEntity() {
        // Master, instance and data set entities redeclare this abstractly with a narrower NME
        // type, so this throwing default reaches only implementations of the base type that are
        // none of those.
        throw new UnsupportedOperationException();
    }

    /**
     * Access to entity properties. For example for physical data type information or entity business usage.
     *
     * @return
     */
    IMdaEntityProperties getProperties();

    /**
     * Get detail validation result.
     *
     * @return Detail validation result is immutable. New values will be represented in new instance result entity.
     */
    IMdaDetailValidationsResult getValidationMessages(MdaValidationRequestValues request);


    /**
     * Get detail validation result.
     *
     * @return
     */
    default IMdaDetailValidationsResult getValidationMessages(final IMdmRecord mdmRecord) {
        // The given record is not passed on: the empty validations manager is asked to validate
        // null, so the default result never depends on mdmRecord.
        return IMdaValidationsEntityManager.EMPTY.validateRecord(null);
    }

    /**
     * Access for record detail information about composite attributes. See {@link IMdaRecordDetail} for record detail information.
     *
     * @return
     */
    default Optional<IMdaHierarchyView> getHierarchyView() {
        // Empty means the entity offers no hierarchy view.
        return Optional.empty();
    }

    /**
     * Data access provider. Can load very heavy data. Must be disposed after using.
     *
     * @return
     */
    default IMdaEntityDataProvider getDataProvider() {
        // A new anonymous provider each call that overrides nothing, so every method on it throws
        // UnsupportedOperationException.
        return new IMdaEntityDataProvider() {
        };
    }

    /**
     * Can preload by some criteria and show results in autocomplete list
     *
     * @return
     */
    default IMdaLookupProvider getLookupRelationship(final String columnName) {
        // Returns null rather than an empty provider, so callers must check before loading lookup
        // values.
        return null;
    }

    /**
     * Provide entity capability to manage views. This provider is not available for instance entities.
     *
     * @return
     */
    default IMdaViewProvider<ENTITY> getViewProvider() {
        // The anonymous provider keeps all defaults: no view names, a null view for any name, and
        // a RuntimeException for the default view.
        return new IMdaViewProvider<ENTITY>() {

        };
    }

    /**
     * Get relationship provider interface about related entities. Provider is for master and instance entity.
     *
     * @return
     */
    default IMdaRelationshipsProvider<? extends IMdaRelationshipBase<ENTITY>> getRelationships() {
        // The anonymous provider reports no parent or child relationships and finds none by name.
        return new IMdaRelationshipsProvider<IMdaRelationshipBase<ENTITY>>() {
        };
    }

    /**
     * Create edit operation builder. Operation builder is not available for universal entity.
     *
     * @return
     */
    default IMdaOperationBuilder getOperationProvider() {
        // Every create method on the returned builder throws UnsupportedOperationException until
        // an entity supplies its own builder.
        return new IMdaOperationBuilder() {
        };
    }

    /**
     * Identify instance records in matching search.
     *
     * @param parameters
     * @return list of matched records
     */
    default IMdmFindResult identify(final MdaIdentifyRequestValues parameters, final IMdaSecurityProvider securityProvider) {
        // Unsupported unless the entity overrides it; the default never returns an empty result.
        throw new UnsupportedOperationException();
    }

    /**
     * Unsupported by default; no entity gets a merge preview without overriding this.
     */
    default IMdmRecord mergePreview(final long sourceId, final Collection<Long> ids, final IIdentity user) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every entity can define operation that can be done by user.
     *
     * @return list of allowed operation is empty only when record can be edited or can be invoked some custom operation
     */
    default Collection<MdaOperationType> getAllowedOperation(final long recordId, final IMdmSecurityProvider securityProvider) {
        // The empty default is immutable, so callers must copy it before adding operations.
        return Collections.emptyList();
    }

    /**
     * Return list of all assigned custom actions. This collection define id label of every action and possibility of executing the action.
     */
    Collection<IMdaCustomAction> getCustomActions();
}
