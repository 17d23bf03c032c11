/*
 * Wraps one site and one user's security object, and hands out proxy objects for entities, drafts,
 * workflows, filters, templates and statistics. Most methods go through site.getEngine() to a
 * manager, keep only what the userSecurity checks let this user see or do, and wrap the results in
 * proxy types that receive userSecurity and often this session. A security provider is built
 * lazily once per session and passed into the engine calls that create drafts, compute statistics
 * and allowed operations, and map records to drafts. Items that are missing or hidden usually end
 * in an exception rather than a null.
 */
package com.garnolor.mda.security;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.dqc.expressions.model.data.IObject;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.core.edit.IMdaDraft;
import com.garnolor.mda.core.edit.IMdaDraftManager;
import com.garnolor.mda.core.edit.IMdaRecordToDraftsMapping;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.mda.core.filters.IMdaEntityFilter;
import com.garnolor.mda.core.label.IMdaWorkflowLabelEngine;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.navigation.IMdaDataNavigation;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.core.security.IUserIdentity;
import com.garnolor.mda.core.statistic.IMdaStatistic;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.security.ai.MdaProxyAi;
import com.garnolor.mda.security.data.MdaProxyResultSetWithDrafts;
import com.garnolor.mda.security.data.MdmProxyFindResult;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.drafts.MdaProxyDetailDraft;
import com.garnolor.mda.security.drafts.MdaProxyDrafts;
import com.garnolor.mda.security.drafts.MdaProxyTaskHandle;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfStep;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWorkflow;
import com.garnolor.mda.security.filters.MdaProxyDraftSettings;
import com.garnolor.mda.security.filters.MdaProxyEntityFilterDefinition;
import com.garnolor.mda.security.filters.MdaProxyFilterDefinition;
import com.garnolor.mda.security.mmm.MdaProxyMmm;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaUserSecurity;
import com.garnolor.mda.security.model.templates.MdaTemplatesDataCustomizationContext;
import com.garnolor.mda.security.navigation.MdaProxyDataNavigation;
import com.garnolor.mda.security.search.MdmProxyDraftFilter;
import com.garnolor.mda.security.statistic.MdaProxyModelStatistic;
import com.garnolor.mda.shared.MdaSecurityException;
import com.garnolor.mdm.shared.to.data.DataRowTO;
import com.garnolor.mdm.shared.to.templates.TemplateConfigModelTO;
import com.garnolor.mdm.shared.to.templates.TemplateRequestConfigTO;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.mda.api.IMdmDraftFindResult;
import com.garnolor.rdm.templates.server.ITemplateEngine;
import com.garnolor.rdm.templates.server.config.TemplateModelInstance;
import com.garnolor.rdm.templates.server.config.elements.ITemplateDataCustomizationContext;
import com.garnolor.rdm.templates.server.expressions.TemplateExpressionObject;
import com.garnolor.usersettings.IUserSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * Encapsulates current user's session and provides access to objects and functionality within
 * current session.
 */
public class MdaProxySession {
    /**
     * Shared empty array that replaces the stack trace of the permission-denied exception in
     * getDraft, so that error is thrown without call frames.
     */
    private static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];
    private final IMdaSite site;
    private final MdaUserSecurity userSecurity;
    /**
     * Lazily filled cache for getSecurityProvider. A null value means nothing has been built yet,
     * and the reference object itself is stored as a marker when the builder returned null, which
     * is why the type is Object rather than IMdaSecurityProvider.
     */
    private final AtomicReference<Object> securityProvider = new AtomicReference<>();

    public MdaProxySession(IMdaSite site, IIdentity identity, Optional<IUserSettings> userSettings) {
        this.site = site;
        // Built once per session; every proxy this session creates receives this same instance.
        this.userSecurity = new MdaUserSecurity(site, identity, userSettings);
    }

    public String getUsername() {
        return userSecurity.getIdentity().getName();
    }

    public Optional<String> getUserAttribute(String attrName) {
        return userSecurity.getAttribute(attrName);
    }

    public void setUserAttribute(String attrName, String value) {
        userSecurity.setAttribute(attrName, value);
    }

    public void removeUserAttribute(String attrName) {
        userSecurity.removeAttribute(attrName);
    }

    public Collection<MdaProxyEntity> getAllEntities() {
        // Entities the user cannot view are dropped before wrapping, so callers never get a proxy
        // for a hidden entity.
        return site.getEngine().getAllEntities().stream().
            filter(entityBase -> userSecurity.canViewEntity(entityBase.getEntityId())).
            map(e -> new MdaProxyEntity(e, userSecurity, this)).collect(Collectors.toList());
    }

    public MdaProxyEntity getEntity(IMdaEntityId entity) {
        return getEntity(entity, true);
    }

    /**
     * The entity is returned only when the engine knows it and the user can view it. An unknown
     * entity and a hidden one give the same "Entity not found" message, so callers cannot tell
     * them apart. With throwException false, both cases return null instead.
     */
    public MdaProxyEntity getEntity(IMdaEntityId entityId, boolean throwException) {
        Optional<IMdaEntityBase<?>> entity = site.getEngine().getEntity(entityId);
        if (entity.isPresent() && userSecurity.canViewEntity(entityId)) {
            return new MdaProxyEntity(entity.get(), userSecurity, this);
        } else if (throwException) {
            throw new MdaSecurityException("Entity not found: " + entityId);
        } else {
            return null;
        }
    }

    public Map<String, String> getClientCss() {
        return site.getTemplateEngine().getCssDefinitions();
    }

    public TemplateConfigModelTO findTemplate(String exactName, TemplateRequestConfigTO request) {
        ITemplateEngine engine = site.getTemplateEngine();
        // The customization context is bound to this session and to the request's entity, and the
        // lookup runs under the current username; the resolved instance is then exported as a
        // transfer object.
        ITemplateDataCustomizationContext custContext = new MdaTemplatesDataCustomizationContext(this, request.getEntity());
        TemplateModelInstance ti = engine.findTemplate(exactName, request, getUsername(), custContext);
        return engine.exportInstance(ti);
    }

    public String[] evaluateTemplateParts(String templateInstanceId, DataRowTO record) {
        ITemplateEngine engine = site.getTemplateEngine();
        // The record's fields are passed as a single expression object, and the engine returns the
        // names of the parts that apply; the array keeps the set's iteration order.
        Set<String> allowedParts = engine.evaluateTemplateParts(templateInstanceId,
                new IObject[] {new TemplateExpressionObject(record.getFields())});
        return allowedParts.toArray(new String[0]);
    }

    /**
     * A missing draft throws with its id. Visibility is checked on the draft's current workflow
     * step, not just its workflow, so a user can see some drafts of a workflow and not others.
     */
    public MdaProxyDetailDraft getDraft(long id, boolean history) {
        IMdaDetailDraft draft = site.getEngine().getDraftManager().getDraft(id, history);
        if (draft == null) {
            throw new MdaSecurityException("Draft does not exist id = " + id);
        } else if (!userSecurity.canViewWfStep(draft.getWorkflow(), draft.getWorkflowStep())) {
            MdaSecurityException exception = new MdaSecurityException(
                    "You do not have sufficient permissions to view this draft");
            exception.setStackTrace(EMPTY_STACK_TRACE);
            throw exception;
        } else {
            return new MdaProxyDetailDraft(draft, userSecurity, this);
        }
    }

    /**
     * Creation needs the workflow to be visible (getWorkflow throws otherwise) and to have a first
     * step the user can view. The draft is created under the current username with this session's
     * security provider.
     */
    public MdaProxyDetailDraft createDraft(MdaEntityId entityId, long id, String label, String workflowId, Date originDate) {
        MdaProxyWorkflow workflow = getWorkflow(workflowId);
        MdaProxyWfStep firstStep = workflow.getFirstStep();
        if (firstStep != null && userSecurity.canViewWfStep(workflow.getWorkflow(), firstStep.getStep())) {
            IMdaDraftManager editManager = site.getEngine().getDraftManager();
            IMdaDetailDraft draft = editManager.createDraft(entityId, id, label, workflowId, getUsername(), originDate, getSecurityProvider());
            return new MdaProxyDetailDraft(draft, userSecurity, this);
        } else {
            throw new MdaSecurityException("Cannot create draft in workflow: " + workflowId);
        }
    }

    /**
     * Builds the same list as getWorkflows: every workflow the user can view, each wrapped with
     * the workflow label engine.
     */
    public Collection<MdaProxyWorkflow> getAllWorkflows() {
        ArrayList<MdaProxyWorkflow> workflows = new ArrayList<>();
        for (IMdaWorkflow workflow : site.getEngine().getDraftManager().getWorkflowManager().getWorkflows()) {
            if (userSecurity.canViewWorkflow(workflow)) {
                workflows.add(new MdaProxyWorkflow(workflow, userSecurity, site.getEngine().getLabelsEngine().getWorkflowLabels()));
            }
        }
        return workflows;
    }

    /**
     * Adds each step of each visible workflow to the caller's filter as an allowed (workflow,
     * step) pair, so the filter object is changed in place. For example, a visible workflow A with
     * steps s1 and s2 adds (A, s1) and (A, s2).
     */
    public MdaProxyDrafts findDrafts(MdmProxyDraftFilter filter, boolean history) {
        for (MdaProxyWorkflow proxyWorkflow : getAllWorkflows()) {
            for (MdaProxyWfStep step : proxyWorkflow.getSteps()) {
                filter.addAllowedStep(proxyWorkflow.getName(), step.getName());
            }
        }
        // When no step is allowed, an empty result with total 0 is returned and the draft manager
        // is not queried.
        if (filter.getAllowedSteps().isEmpty()) {
            return new MdaProxyDrafts(Collections.emptyList(), 0L, userSecurity, this);
        } else {
            IMdmDraftFindResult<IMdaDraft> drafts = site.getEngine().getDraftManager().findDrafts(filter, history);
            return new MdaProxyDrafts(drafts.getDrafts(), drafts.getTotalCount(), userSecurity, this);
        }
    }

    public MdmProxyDraftFilter getDraftFilter() {
        // Each call returns a fresh filter over the draft manager's columns, ready for findDrafts.
        return new MdmProxyDraftFilter(site.getEngine().getDraftManager().getDraftColumns());
    }

    public MdaProxyConfig getConfigManager() {
        return new MdaProxyConfig(site.getConfigManager(), this, userSecurity);
    }

    public IEventBus getEventBus() {
        return site.getEventBus();
    }

    public MdaProxyModelStatistic getModelStatistics() {
        // Statistics are computed with this session's security provider and wrapped with the
        // session.
        IMdaStatistic modelStatistics = site.getEngine().getModelStatistics(getSecurityProvider());
        return new MdaProxyModelStatistic(modelStatistics, this);
    }

    public Collection<String> getIssueAssignees() {
        return userSecurity.getIssueAssignees();
    }

    /**
     * Returns secured list of workflows that current user has access to
     */
    public Collection<MdaProxyWorkflow> getWorkflows() {
        ArrayList<MdaProxyWorkflow> workflows = new ArrayList<>();
        for (IMdaWorkflow workflow : site.getEngine().getDraftManager().getWorkflowManager().getWorkflows()) {
            if (userSecurity.canViewWorkflow(workflow)) {
                workflows.add(new MdaProxyWorkflow(workflow, userSecurity, getWorkflowLabels()));
            }
        }
        return workflows;
    }

    public IMdaWorkflowLabelEngine getWorkflowLabels() {
        return site.getEngine().getLabelsEngine().getWorkflowLabels();
    }

    public MdaProxyWorkflow getWorkflow(String workflowId) {

        // The lookup result goes straight into canViewWorkflow; an unknown id and a hidden
        // workflow both end in the same "does not exist" exception.
        IMdaWorkflow workflow = site.getEngine().getDraftManager().getWorkflowManager().getWorkflow(workflowId);
        if (userSecurity.canViewWorkflow(workflow)) {
            return new MdaProxyWorkflow(workflow, userSecurity, site.getEngine().getLabelsEngine().getWorkflowLabels());
        }
        throw new MdaSecurityException("Workflow with name " + workflowId + " does not exist.");
    }

    /**
     * A visible workflow is kept when it has a first step and at least one of the given operations
     * is allowed there for the entity. The break adds each workflow at most once, and an empty
     * operations collection yields an empty result.
     */
    public Collection<MdaProxyWorkflow> getAllowedWorkflow(MdaEntityIdTO entityId, Collection<MdaOperationType> operations) {
        Collection<MdaProxyWorkflow> workflows = new ArrayList<>();
        for (MdaProxyWorkflow workflow : getWorkflows()) {
            MdaProxyWfStep firstStep = workflow.getFirstStep();
            if (firstStep != null) {
                for (MdaOperationType operation : operations) {
                    if (isActionAllowed(operation, workflow.getWorkflow(), firstStep.getStep(), new MdaEntityId(entityId))) {
                        workflows.add(workflow);
                        break;
                    }
                }
            }
        }
        return workflows;
    }

    private boolean isActionAllowed(MdaOperationType actionId, IMdaWorkflow workflow, IMdaWfStep step, MdaEntityId entityId) {
        return userSecurity.canPerform(actionId, entityId, step, workflow);
    }

    public Collection<Long> getRecordDrafts(long id, boolean history) {
        return site.getEngine().getDraftManager().getRecordDrafts(id, history);
    }

    public boolean canViewEntity(IMdaEntityId entityId) {
        return userSecurity.canViewEntity(entityId);
    }

    /**
     * Only dashboard filters whose entity is viewable are kept, and only when every filter column
     * exists on that entity. For example, a filter on columns a and b where b is found nowhere is
     * rejected at b.
     */
    public Collection<MdaProxyFilterDefinition> getDashboardFilterDefinitions(IMdaEntityId entityId) {
        Collection<MdaProxyFilterDefinition> definitions = new ArrayList<>();
        for (IMdaEntityFilter filter : site.getEngine().getFilters(entityId)) {
            if (filter.isOnDashboard()) {
                if (canViewEntity(filter.getEntity())) {
                    MdaProxyEntity entity = getEntity(filter.getEntity());
                    boolean allowed = true;
                    for (IMdaColumnFilter column : filter.getColumns()) {
                        String columnName = column.getColumn().getName();
                        boolean isOk = entity.getColumn(columnName).isPresent();
                        // A column counts as present if the proxy entity exposes it or, failing
                        // that, the underlying engine entity has an engine column of that name.
                        isOk = isOk || entity.getBaseEntity().getNmeEntity().getEngineColumn(columnName) != null;
                        if (!isOk) {
                            allowed = false;
                            break;
                        }
                    }
                    if (allowed) {
                        definitions.add(new MdaProxyFilterDefinition(filter));
                    }
                }
            }
        }
        return definitions;
    }

    public MdaProxyEntityFilterDefinition getFilterSearchDefinition(String filterName, IMdaEntityId entityId) {
        // A filter whose entity is hidden is treated like a missing one: both throw a plain
        // RuntimeException, not MdaSecurityException.
        return site.getEngine().getFilter(filterName, entityId).filter(f -> canViewEntity(f.getEntity()))
                .map(f -> new MdaProxyEntityFilterDefinition(f, getEntity(f.getEntity())))
                .orElseThrow(() -> new RuntimeException("Permission error for filter name: " + filterName));
    }

    public Collection<MdaProxyEntityFilterDefinition> getFilterSearchDefinitions(IMdaEntityId entityId) {
        // Unlike the single-filter lookup, filters on hidden entities are dropped silently here.
        return site.getEngine().getFilters(entityId).stream().filter(f -> canViewEntity(f.getEntity()))
                .map(f -> new MdaProxyEntityFilterDefinition(f, getEntity(f.getEntity())))
                .collect(Collectors.toList());
    }

    public MdaProxyDataNavigation getDataNavigation() {
        IMdaDataNavigation dataNavigation = site.getEngine().getConfiguration().getDataNavigation();
        return new MdaProxyDataNavigation(dataNavigation, this);
    }

    public IUserIdentity getUserIdentity() {
        return userSecurity.getUserIdentity();
    }

    private IMdaSecurityProvider buildSecurityProvider() {
        // Called only from getSecurityProvider, which caches the result for the life of the
        // session.
        return new MdaSecurityProviderImpl(site, userSecurity);
    }

    public IMdaNotificationManager getNotificationManager() {
        return site.getNotificationManager();
    }

    public MdaProxyTaskHandle getTaskById(long taskId) {
        // The engine task is wrapped together with the user security, which the proxy handle
        // receives.
        INmeTaskHandle task = site.getEngine().getTaskById(taskId);
        return new MdaProxyTaskHandle(task, userSecurity);
    }

    public MdaProxyDraftSettings getDraftSettings() {
        return new MdaProxyDraftSettings(site.getEngine().getConfiguration().getDashboardSettings().getDraftSettings(), this);
    }

    /**
     * Starts from the operations the entity allows for the row under the security provider, then
     * keeps each one only if some visible workflow's first step permits it for this entity. For
     * example, if the entity allows CREATE and DELETE but only workflow W's first step permits
     * CREATE, the result is [CREATE]. getEntity throws first if the entity is hidden.
     */
    public Collection<MdaOperationType> getAllowedOperation(MdaEntityId entityId, long rowId) {
        MdaProxyEntity entity = getEntity(entityId);
        Collection<MdaOperationType> operations = entity.getBaseEntity().getAllowedOperation(rowId, getSecurityProvider());
        Collection<MdaOperationType> securedOperations = new ArrayList<>();
        for (MdaOperationType operation : operations) {
            // The visible workflows are rebuilt for every operation, and the break stops at the
            // first workflow that permits it.
            for (MdaProxyWorkflow workflow : getAllWorkflows()) {
                MdaProxyWfStep firstStep = workflow.getFirstStep();
                if (firstStep != null && userSecurity.canPerform(operation, entityId, firstStep.getStep(), workflow.getWorkflow())) {
                    securedOperations.add(operation);
                    break;
                }
            }
        }
        return securedOperations;
    }

    public Collection<MdaOperationType> getAllowedOperation(IMdaEntityId entityId, long rowId, long draftId) {
        // Reads the current, non-history draft; getDraft throws if it is missing or its step is
        // hidden, so the draft's own rules decide the operations.
        MdaProxyDetailDraft draft = getDraft(draftId, false);
        return draft.getAllowedOperation(entityId, rowId);
    }

    public MdaProxyAi getAi() {
        return new MdaProxyAi(site.getAiManager(), userSecurity, this);
    }
    
    public MdaProxyMmm getMmm() {
        return new MdaProxyMmm(site.getMmmManager(), this);
    }

    public MdaProxyResultSetWithDrafts findRecordDrafts(MdmProxyFindResult resultSet) {
        // Record ids and records are copied in the result set's order, and the draft manager maps
        // those ids to drafts under this session's security provider.
        Collection<Long> recIds = new ArrayList<>();
        Collection<MdmProxyRecord> records = new ArrayList<>();
        for (MdmProxyRecord pRecord : resultSet.getRecords()) {
            recIds.add(pRecord.getId());
            records.add(pRecord);
        }
        IMdaRecordToDraftsMapping mapping = site.getEngine().getDraftManager().getRecordsToDraftsMapping(recIds, getSecurityProvider());
        return new MdaProxyResultSetWithDrafts(records, mapping);
    }

    public IMdaSecurityProvider getSecurityProvider() {
        // Double-checked lazy initialization: the common path reads the reference without locking.
        Object value = this.securityProvider.get();
        if (value == null) {
            // Re-reading under the lock on the reference ensures that only one thread builds the
            // provider, even when several see null at once.
            synchronized (this.securityProvider) {
                value = this.securityProvider.get();
                if (value == null) {
                    IMdaSecurityProvider actualValue = buildSecurityProvider();
                    // the reference itself stands for a cached null provider
                    value = actualValue == null ? this.securityProvider : actualValue;
                    this.securityProvider.set(value);
                }
            }
        }
        // The marker is turned back into null, so callers see exactly what buildSecurityProvider
        // returned.
        return value == securityProvider ? null : (IMdaSecurityProvider) value;
    }

}
