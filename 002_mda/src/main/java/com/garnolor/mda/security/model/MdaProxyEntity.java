/*
 * Wraps a model entity so that each lookup and action checks the current user's permissions.
 * Columns, relationships, views, lookups, custom actions and capabilities are checked against
 * MdaUserSecurity or the session's security provider. Depending on the method and its
 * throwWhenNotFound flag, a hidden item is dropped, returned as null or empty, or raises an
 * exception. Data calls such as find, count, export, identify, hierarchy and row labels go to the
 * delegate along with the session's security provider. Results come back wrapped in proxy types
 * that hold this entity or the session.
 */
package com.garnolor.mda.security.model;

import com.garnolor.mda.client.services.to.MdaExportFormat;
import com.garnolor.mda.client.services.to.MdaExportHeaderType;
import com.garnolor.mda.core.customaction.IMdaCustomAction;
import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.core.model.type.IMdaLookupProvider;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.sample.IMdaSampleInfo;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.validations.MdaIdentifyRequestValues;
import com.garnolor.mda.internal.core.validations.MdaValidationRequestValues;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.customaction.MdaProxyCustomAction;
import com.garnolor.mda.security.data.MdmProxyFindResult;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.hierarchy.MdaProxyHierarchyEndpointData;
import com.garnolor.mda.security.hierarchy.MdaProxyHierarchyItem;
import com.garnolor.mda.security.model.view.MdaProxyDetailView;
import com.garnolor.mda.security.search.MdmProxyEntityFilter;
import com.garnolor.mda.security.validation.MdaProxyDetailValidationResult;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.mda.shared.MdaSecurityException;
import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;
import com.garnolor.nme.core.model.trans.INmeRecordBase;
import com.garnolor.nme.shared.MdmEntityType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaProxyEntity {
    /**
     * The wrapped model entity. getBaseEntity and getEntity both return it unwrapped, so code that
     * uses them gets none of the filtering done here.
     */
    private final IMdaEntityBase<?> delegateEntity;
    /**
     * Per-user permission checks for viewing entities and columns, editing, overriding, exporting,
     * creating issues and running custom actions, mostly keyed by this entity's id.
     */
    protected final MdaUserSecurity identity;
    /**
     * Supplies the security provider passed to every delegated data call, and the proxy entities
     * for related entity ids.
     */
    protected final MdaProxySession session;

    public MdaProxyEntity(IMdaEntityBase<?> delegateEntity, MdaUserSecurity identity, MdaProxySession session) {
        this.identity = identity;
        this.session = session;
        this.delegateEntity = delegateEntity;
    }

    public IMdaEntityBase<?> getBaseEntity() {
        return this.delegateEntity;
    }

    public String getLayerLabel() {
        return this.delegateEntity.getLayerLabel();
    }

    public Collection<MdaProxyRelationship> getThisEntityIsChildRelationships() {
        return this.getRelationships(this.delegateEntity.getRelationships().getThisEntityIsChildRelationships());
    }

    public Collection<MdaProxyRelationship> getThisEntityIsParentRelationships() {
        return this.getRelationships(this.delegateEntity.getRelationships().getThisEntityIsParentRelationships());
    }

    /**
     * Keeps only the relationships the session's security provider lets the user view, wrapping
     * each in a new MdaProxyRelationship. An empty input, or one with nothing visible, gives an
     * empty modifiable list.
     */
    private Collection<MdaProxyRelationship> getRelationships(Collection<? extends IMdaRelationshipBase<?>> relationships) {
        Collection<MdaProxyRelationship> proxyRelationships = new ArrayList();
        Iterator iterator = relationships.iterator();

        while(iterator.hasNext()) {
            IMdaRelationshipBase<?> relationship = (IMdaRelationshipBase)iterator.next();
            if (this.session.getSecurityProvider().canViewRelationship(relationship)) {
                proxyRelationships.add(new MdaProxyRelationship(relationship, this.session));
            }
        }

        return proxyRelationships;
    }

    public MdaProxyRelationship getRelationshipThisEntityIsChild(String relName, boolean throwWhenNotFound) {
        Optional<? extends IMdaRelationshipBase<?>> relationship = this.delegateEntity.getRelationships().getChildRelationship(relName);
        return this.getRelationship(relationship, throwWhenNotFound);
    }

    public MdaProxyRelationship getRelationshipThisEntityIsParent(String relName, boolean throwWhenNotFound) {
        Optional<? extends IMdaRelationshipBase<?>> relationship = this.delegateEntity.getRelationships().getParentRelationship(relName);
        return this.getRelationship(relationship, throwWhenNotFound);
    }

    /**
     * A relationship that exists but cannot be viewed is treated the same as an absent one. Both
     * throw the same message when throwWhenNotFound is true and return null otherwise, so callers
     * cannot tell the two apart.
     */
    private MdaProxyRelationship getRelationship(Optional<? extends IMdaRelationshipBase<?>> relationship, boolean throwWhenNotFound) {
        if (relationship.isPresent() && this.session.getSecurityProvider().canViewRelationship(relationship.get())) {
            return new MdaProxyRelationship(relationship.get(), this.session);
        } else if (throwWhenNotFound) {
            throw new MdaSecurityException("Relationship not found.");
        } else {
            return null;
        }
    }

    public Optional<MdaProxyLookupRelationship> getLookupRelationship(String columnName) {
        IMdaLookupProvider lookupRelationship = this.delegateEntity.getLookupRelationship(columnName);
        if (lookupRelationship == null) {
            return Optional.empty();
        } else {
            IMdaEntityId entityId = lookupRelationship.getLookupEntity().getEntityId();
            String name = lookupRelationship.getLabelColumn().getName();
            // Both the lookup entity and its label column must be viewable by this user. If either
            // check fails, the lookup is reported as absent rather than raising an error.
            return this.identity.canViewEntity(entityId) && this.identity.canViewColumn(entityId, name) ? Optional.of(new MdaProxyLookupRelationship(lookupRelationship, this.session)) : Optional.empty();
        }
    }

    public MdaProxyDetailView getDefaultDetailView() {
        IMdaEntityDetailView<?, ?> view = this.delegateEntity.getViewProvider().getDefaultDetailView();
        return this.createView(view);
    }

    /**
     * An unknown view name gives null, while getDefaultDetailView wraps whatever the provider
     * returns without a null check.
     */
    public MdaProxyDetailView getView(String name) {
        IMdaEntityDetailView<?, ?> view = this.delegateEntity.getViewProvider().getView(name);
        if (view == null) {
            return null;
        } else {
            return this.createView(view);
        }
    }

    private MdaProxyDetailView createView(IMdaEntityDetailView<?, ?> view) {
        return new MdaProxyDetailView(view, this.identity, this.session);
    }

    /**
     * Validation runs in the delegate, and the result wraps its messages together with this proxy
     * entity.
     */
    public MdaProxyDetailValidationResult validate(MdaValidationRequestValues record) {
        return new MdaProxyDetailValidationResult(this.delegateEntity.getValidationMessages(record), this);
    }

    /**
     * Throws RuntimeException through getHierarchyViewInternal when the entity has no hierarchy
     * view. The session's security provider is handed to the view lookup.
     */
    public MdaProxyHierarchyItem getHierarchyItem(Long id) {
        return new MdaProxyHierarchyItem(this.getHierarchyViewInternal().getHierarchyItem(id, this.session.getSecurityProvider()), this.session);
    }

    public MdaProxyHierarchyEndpointData getHierarchyEndpointData(long fromRow, String relationName) {
        return new MdaProxyHierarchyEndpointData(this.getHierarchyViewInternal().getHierarchyEndpointData(fromRow, relationName, this.session.getSecurityProvider()), this.session);
    }

    /**
     * Turns the optional hierarchy view into a hard requirement for the two hierarchy methods
     * above.
     */
    private IMdaHierarchyView getHierarchyViewInternal() {
        return this.getHierarchyView().orElseThrow(() -> {
            return new RuntimeException("There is not hierarchy view for entity " + this.delegateEntity.getEntityId());
        });
    }

    private Optional<IMdaHierarchyView> getHierarchyView() {
        return this.delegateEntity.getHierarchyView();
    }

    /**
     * Only the proxy's underlying column is passed down, so childColumn must not be null.
     */
    public Collection<IMdmValueWithOverride> getRelatedForeignKeys(String forwardRelName, Long id, MdaProxyColumn childColumn) {
        return this.delegateEntity.getRelationships().getRelatedForeignKeys(forwardRelName, id, childColumn.getColumn(), this.session.getSecurityProvider());
    }

    /**
     * Builds a new wrapper on each call that reads the delegate's properties when asked. The
     * detail entity id becomes null whenever the session cannot view it, and the other two answers
     * pass through unchanged.
     */
    public IMdaEntityProperties getProperties() {
        final IMdaEntityProperties properties = this.delegateEntity.getProperties();
        return new IMdaEntityProperties() {
            public IMdaEntityId getDetailEntity() {
                IMdaEntityId detailEntity = properties.getDetailEntity();
                return detailEntity != null && MdaProxyEntity.this.session.canViewEntity(detailEntity) ? detailEntity : null;
            }

            public Collection<INmeMatchingOperation.INmeMatchingDefinition> getMatchingDefinitions() {
                return properties.getMatchingDefinitions();
            }

            public boolean hasInstanceOperation() {
                return properties.hasInstanceOperation();
            }
        };
    }

    /**
     * Only MASTER entities carry external relationships, and any other type gives an immutable
     * empty list. A relationship is kept only when both its parent and its child entity are
     * viewable.
     */
    public Collection<MdaProxyExternalRelationship> getExternalRelationships() {
        if (this.delegateEntity.getEntityId().getType().equals(MdmEntityType.MASTER)) {
            Collection<MdaProxyExternalRelationship> rel = new ArrayList();
            IMdaMasterEntity entity = (IMdaMasterEntity)this.delegateEntity;
            Collection<IMdaExternalRelationship> externalRelationships = entity.getExternalRelationships();
            Iterator iterator = externalRelationships.iterator();

            while(iterator.hasNext()) {
                IMdaExternalRelationship externalRelationship = (IMdaExternalRelationship)iterator.next();
                if (this.canViewExternalRelationship(externalRelationship)) {
                    rel.add(new MdaProxyExternalRelationship(externalRelationship, this.session));
                }
            }

            return rel;
        } else {
            return Collections.emptyList();
        }
    }

    public MdaProxyExternalRelationship getExternalRelationship(String relName, boolean throwWhenNotFound) {
        boolean isMaster = this.delegateEntity.getEntityId().getType().equals(MdmEntityType.MASTER);
        // only master entities have external relationships
        Optional<IMdaExternalRelationship> externalRelationship = isMaster ? ((IMdaMasterEntity)this.delegateEntity).getExternalRelationship(relName) : Optional.empty();
        // A visible relationship on a master entity returns a proxy. With throwWhenNotFound set,
        // one that exists but has a hidden end raises MdaSecurityException, while a missing name
        // or a non-master entity raises RuntimeException. Without the flag, each of these cases
        // returns null.
        if (isMaster && externalRelationship.isPresent() && this.canViewExternalRelationship(externalRelationship.get())) {
            return new MdaProxyExternalRelationship(externalRelationship.get(), this.session);
        } else if (throwWhenNotFound) {
            if (externalRelationship.isPresent() && !this.canViewExternalRelationship(externalRelationship.get())) {
                throw new MdaSecurityException();
            } else {
                throw new RuntimeException("Method is not supported ");
            }
        } else {
            return null;
        }
    }

    /**
     * Both ends are checked through the session, not through the per-user identity.
     */
    private boolean canViewExternalRelationship(IMdaExternalRelationship rel) {
        return this.session.canViewEntity(rel.getParent().getEntityId()) && this.session.canViewEntity(rel.getChild().getEntityId());
    }

    /**
     * Identification runs in the delegate under the session's security provider, and count caps
     * how many wrapped records remain.
     */
    public MdmProxyFindResult identify(MdaIdentifyRequestValues values, int count) {
        IMdmFindResult identifiedRows = this.delegateEntity.identify(values, this.session.getSecurityProvider());
        MdmProxyFindResult identified = new MdmProxyFindResult(identifiedRows, this);
        // At most count records are returned; the total count stays that of all identified rows.
        identified.getRecords().removeAll(identified.getRecords().stream().skip(count).collect(Collectors.toList()));
        return identified;
    }

    /**
     * Columns the user cannot view are left out, and the rest keep the delegate's order.
     */
    public Collection<MdaProxyColumn> getColumns() {
        Collection<MdaProxyColumn> columns = new ArrayList();
        Iterator iterator = this.delegateEntity.getColumns().iterator();

        while(iterator.hasNext()) {
            IMdaColumn column = (IMdaColumn)iterator.next();
            MdaProxyColumn proxyColumn = this.getColumn(column);
            if (proxyColumn != null) {
                columns.add(proxyColumn);
            }
        }

        return columns;
    }

    public IMdaEntityBase<?> getEntity() {
        return this.delegateEntity;
    }

    public String getLabel() {
        return this.delegateEntity.getEntityLabel();
    }

    public String getRowLabel(long id) {
        return this.delegateEntity.getRowLabel(id, this.session.getSecurityProvider());
    }

    /**
     * Batch form of getRowLabel. Both hand the session's security provider to the delegate along
     * with the ids.
     */
    public Map<Long, String> getBatchRowLabels(Set<Long> rowIds) {
        return this.delegateEntity.getBatchRowLabels(rowIds, this.session.getSecurityProvider());
    }

    /**
     * Empty both when the entity has no such column and when the user cannot view it, because map
     * turns the null from getColumn(IMdaColumn) into an empty Optional.
     */
    public Optional<MdaProxyColumn> getColumn(String name) {
        return this.delegateEntity.getColumn(name).map(this::getColumn);
    }

    /**
     * Returns null rather than throwing for a hidden column. MdaProxyLookupRelationship and
     * MdaProxyRelationship store that null as is.
     */
    protected MdaProxyColumn getColumn(IMdaColumn column) {
        return this.identity.canViewColumn(this.delegateEntity.getEntityId(), column) ? new MdaProxyColumn(column, this, this.session) : null;
    }

    public IMdaEntityId getEntityId() {
        return this.delegateEntity.getEntityId();
    }

    public String toString() {
        return this.delegateEntity.toString();
    }

    public IMdaSampleInfo getSampleInfo() {
        return this.delegateEntity.getDataProvider().getSampleInfo();
    }

    private boolean canCreateIssue() {
        return this.identity.canCreateIssue(this.getEntityId());
    }

    private boolean canExport() {
        return this.identity.canExport(this.getEntityId());
    }

    /**
     * EXPORT is kept only with export permission and CREATE_ISSUE only with issue permission,
     * while every other delegate capability passes unchanged. The nested loops make a single pass:
     * the innermost loop exhausts the iterator, then the method returns.
     */
    public Set<MdaEntityCapability> getCapabilities() {
        HashSet<MdaEntityCapability> capabilities = new HashSet();
        Iterator iterator = this.delegateEntity.getCapabilities().iterator();

        while(true) {
            while(true) {
                while(iterator.hasNext()) {
                    MdaEntityCapability capability = (MdaEntityCapability)iterator.next();
                    if (capability != MdaEntityCapability.EXPORT) {
                        if (capability == MdaEntityCapability.CREATE_ISSUE) {
                            if (this.canCreateIssue()) {
                                capabilities.add(capability);
                            }
                        } else {
                            capabilities.add(capability);
                        }
                    } else if (this.canExport()) {
                        capabilities.add(capability);
                    }
                }

                // CUSTOM_ACTION is added whenever the user may run at least one custom action,
                // even if the delegate did not list it. getCustomActions rebuilds the list here
                // and checks each action again.
                if (!this.getCustomActions().isEmpty()) {
                    capabilities.add(MdaEntityCapability.CUSTOM_ACTION);
                }

                return capabilities;
            }
        }
    }

    /**
     * Each delegate action is kept only if the user may perform it, checked by its name on this
     * entity.
     */
    public Collection<MdaProxyCustomAction> getCustomActions() {
        ArrayList<MdaProxyCustomAction> actions = new ArrayList();
        Iterator iterator = this.delegateEntity.getCustomActions().iterator();

        while(iterator.hasNext()) {
            IMdaCustomAction customAction = (IMdaCustomAction)iterator.next();
            if (this.identity.canPerformCustomAction(this.delegateEntity.getEntityId(), customAction.getName())) {
                actions.add(new MdaProxyCustomAction(customAction));
            }
        }

        return actions;
    }

    /**
     * Throws MdaSecurityException when the name is unknown or not permitted, and hands id to the
     * action unchanged.
     */
    public INmeCustomActions.INmeCustomActionResult executeCustomAction(String actionName, long id) {
        MdaProxyCustomAction customAction = this.getCustomAction(actionName);
        return customAction.execute(id);
    }

    /**
     * Linear search over the permitted actions, where the first one with an equal name wins. A
     * forbidden action and a nonexistent one give the same exception.
     */
    private MdaProxyCustomAction getCustomAction(String actionName) {
        Iterator iterator = this.getCustomActions().iterator();

        MdaProxyCustomAction customAction;
        do {
            if (!iterator.hasNext()) {
                throw new MdaSecurityException("Custom action does not exist: " + actionName);
            }

            customAction = (MdaProxyCustomAction)iterator.next();
        } while(!actionName.equals(customAction.getName()));

        return customAction;
    }

    public Collection<MdaSystemColumn> getSystemColumns() {
        return this.delegateEntity.getSystemColumns();
    }

    /**
     * Returns the first system column whose name equals the argument, or empty if there is none.
     * No permission check applies to system columns here.
     */
    public Optional<MdaSystemColumn> getSystemColumn(final String name) {
        return this.delegateEntity.getSystemColumns().stream().filter((c) -> {
            return name.equals(c.getName());
        }).findFirst();
    }

    public void export(OutputStream responseBody, IMdmEntityFilter filterDefinition, Collection<String> columnNames, Collection<String> systemColumnNames, MdaExportFormat format, MdaExportHeaderType headerType) throws IOException, MdaSecurityException {
        // The permission check runs before anything is written to responseBody.
        if (!this.canExport()) {
            throw new SecurityException("User doesn't have export permission for entity: " + this.delegateEntity.getEntityId());
        } else {
            // Requested columns the user cannot view are dropped silently instead of failing the
            // export, and the rest keep their order.
            List<String> checkedColumns = (List)columnNames.stream().filter((columnName) -> {
                return this.getColumn(columnName).isPresent();
            }).collect(Collectors.toList());
            // System columns follow the entity's own order, not the request's, and requested names
            // that are not system columns are ignored. Example: a request for [B, X, A] against
            // system columns A, B, C gives [A, B].
            List<String> checkedSystemColumns = (List)this.getSystemColumns().stream().filter((c) -> {
                return systemColumnNames.contains(c.getName());
            }).map(MdaSystemColumn::getName).collect(Collectors.toList());
            this.delegateEntity.getDataProvider().export(responseBody, filterDefinition, this.session.getSecurityProvider(), checkedColumns, checkedSystemColumns, format, headerType);
        }
    }

    /**
     * The merge preview passes the user's identity rather than the security provider, and survivor
     * and ids are forwarded unchanged.
     */
    public MdmProxyRecord mergePreview(long survivor, Collection<Long> ids) {
        IMdmRecord record = this.delegateEntity.mergePreview(survivor, ids, this.identity.getIdentity());
        return new MdmProxyRecord(record, this);
    }

    /**
     * Each column is checked by name against this entity. The method returns false at the first
     * name that does not resolve to a viewable column, and an empty collection returns true.
     */
    public boolean checkColumnPerm(Collection<IMdaColumn> columns) {
        Iterator iterator = columns.iterator();

        IMdaColumn column;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            column = (IMdaColumn)iterator.next();
        } while(this.getColumn(column.getName()).isPresent());

        return false;
    }

    public boolean checkRowPerm(Collection<Long> ids) {
        // with row permissions in place, every requested id must be among the visible records
        if (!this.session.getSecurityProvider().getRowPermission(this.getEntityId()).getSqlRowPermissions().isEmpty()) {
            // Adds one id condition for each requested id, then counts the matching records
            // visible under the session's security provider.
            MdmEntityFilter.MdmEntityFilterBuilder builder = MdmEntityFilter.builder();
            Iterator iterator = ids.iterator();

            while(iterator.hasNext()) {
                Long id = (Long)iterator.next();
                builder.idInCondition(id);
            }

            long totalCount = this.delegateEntity.getDataProvider().countOfRecords(builder.build(), this.session.getSecurityProvider());
            // Example: for ids [4, 7, 9] with only 4 and 9 visible, the count is 2, not 3, so the
            // result is false. A repeated id, as in [4, 4], makes the size exceed the count, so it
            // also gives false.
            return totalCount == (long)ids.size();
        } else {
            // Without SQL row permissions for this entity, every id is accepted without a query.
            return true;
        }
    }

    /**
     * totalCount is forwarded to the data provider, and the raw result is wrapped with this
     * entity.
     */
    public MdmProxyFindResult findRecords(MdmProxyEntityFilter proxyEntityFilter, boolean totalCount) {
        IMdmFindResult findResult = this.delegateEntity.getDataProvider().findRecords(proxyEntityFilter, this.session.getSecurityProvider(), totalCount);
        return new MdmProxyFindResult(findResult, this);
    }

    public long getRowCount() {
        // Counts with a new MdmProxyEntityFilter built for this entity, under the session's
        // security provider.
        return this.delegateEntity.getDataProvider().countOfRecords(new MdmProxyEntityFilter(this), this.session.getSecurityProvider());
    }

    public INmeDisposableIterable<? extends INmeRecordBase> getRecords(IMdmEntityFilter proxyEntityFilter, Collection<String> columns) {
        // A null column list means all viewable column names. A supplied list is passed on as
        // given, without the visibility filter.
        Collection<String> cols = columns != null ? columns : (Collection)this.getColumns().stream().map(MdaProxyColumn::getName).collect(Collectors.toList());
        return this.delegateEntity.getDataProvider().getRecords(proxyEntityFilter, cols, this.session.getSecurityProvider());
    }

    /**
     * Edit and override rights are checked by column name against this entity's id.
     */
    public boolean canEditColumn(String name) {
        return this.identity.canEditColumn(this.delegateEntity.getEntityId(), name);
    }

    public boolean canOverrideColumn(String name) {
        return this.identity.canOverrideColumn(this.delegateEntity.getEntityId(), name);
    }

    public MdmProxyEntityFilter createMdmFilter() {
        return new MdmProxyEntityFilter(this);
    }

    /**
     * Adapts this entity to a master entity and wraps its instance entity with the same identity
     * and session. Throws MdaSecurityException when the user cannot view that instance entity.
     */
    public MdaProxyEntity getCorrespondingInstanceEntity() {
        IMdaMasterEntity masterEntity = (IMdaMasterEntity)this.getEntity().adapt(IMdaMasterEntity.class);
        IMdaEntityBase<?> instanceEntity = masterEntity.getCorrespondingInstanceEntity();
        if (this.identity.canViewEntity(instanceEntity.getEntityId())) {
            return new MdaProxyEntity(instanceEntity, this.identity, this.session);
        } else {
            throw new MdaSecurityException("Corresponding instance type not found.");
        }
    }
}
