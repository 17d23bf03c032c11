/*
 * Serves the IMdaService operations for one user session by turning client transfer objects into
 * calls on MdaProxySession and the proxy entities, views, drafts and workflows it hands out, then
 * turning the proxy results back into transfer objects through the convertor classes. Most methods
 * follow one path: wrap the incoming entity id TO in an MdaEntityId, fetch the proxy entity from
 * the session, run one operation on it, and convert the answer. The instance keeps only the
 * session and an event producer bound to the session's event bus and user name. Every draft change
 * and some reads are reported to that producer. Missing inputs or absent lookups mostly produce an
 * empty transfer object rather than null.
 */
package com.garnolor.mda.server;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.client.services.to.MdaConfigTO;
import com.garnolor.mda.client.services.to.MdaSampleInfoTO;
import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.MdaServiceResultTO;
import com.garnolor.mda.client.services.to.MdaUserSettingsTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionResultTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionsTO;
import com.garnolor.mda.client.services.to.data.AimStatusTO;
import com.garnolor.mda.client.services.to.data.MdaAllowedOperationsTO;
import com.garnolor.mda.client.services.to.data.MdaBaseSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaDashBoardDefinition;
import com.garnolor.mda.client.services.to.data.MdaDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaDetailTO;
import com.garnolor.mda.client.services.to.data.MdaDraftSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaEntityRecordsResultTO;
import com.garnolor.mda.client.services.to.data.MdaForeignKeysTO;
import com.garnolor.mda.client.services.to.data.MdaIdentifyRequestTO;
import com.garnolor.mda.client.services.to.data.MdaIdentifyResponseTO;
import com.garnolor.mda.client.services.to.data.MdaLookupRecordsResultTO;
import com.garnolor.mda.client.services.to.data.MdaLookupValuesTO;
import com.garnolor.mda.client.services.to.data.MdaProposalTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataResultTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaStringArrayTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaUserTO;
import com.garnolor.mda.client.services.to.data.MdaUsersTO;
import com.garnolor.mda.client.services.to.data.MdaValidationResponseTO;
import com.garnolor.mda.client.services.to.data.MdaValidationsRequestTO;
import com.garnolor.mda.client.services.to.data.compare.MdaCompareRecordTO;
import com.garnolor.mda.client.services.to.data.compare.preview.MdaPreviewTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftDescriptorTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftStepTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftStepsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftTransitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaGetDraftDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaGetDraftsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaPublishInfoTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaRecordDraftsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaTaskHandleTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.client.services.to.data.hierarchy.IMdaHierarchyModelRequestTypeTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyConnectionTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyEndpointDataTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestDetailTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestLayerTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestViewTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestWorkflowTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyObjectTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticTO;
import com.garnolor.mda.client.services.to.definitions.MdaDataNavigationConfigTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionsTO;
import com.garnolor.mda.client.services.to.definitions.MdaRelationshipDefinitionTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmEntityDescriptionTO;
import com.garnolor.mda.client.services.to.rowlabel.EntityRowIdTO;
import com.garnolor.mda.client.services.to.rowlabel.EntityRowLabelTO;
import com.garnolor.mda.client.services.to.rowlabel.MdaBatchRowLabelsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionsTO;
import com.garnolor.mda.client.services.to.templates.MdaTemplateTO;
import com.garnolor.mda.client.services.to.templates.MdaValuesTO;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;
import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.core.sample.IMdaSampleInfo;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.validations.MdaIdentifyRequestValues;
import com.garnolor.mda.internal.core.validations.MdaValidationRequestValues;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.ai.MdaAimProxyProposalDetail;
import com.garnolor.mda.security.compare.MdaProxyCompareRecord;
import com.garnolor.mda.security.compare.preview.MdaProxyPreview;
import com.garnolor.mda.security.data.MdaProxyResultSetWithDrafts;
import com.garnolor.mda.security.data.MdmProxyFindResult;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.drafts.MdaProxyDetailDraft;
import com.garnolor.mda.security.drafts.MdaProxyDrafts;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfStep;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWorkflow;
import com.garnolor.mda.security.filters.MdaProxyDraftFilterDefinition;
import com.garnolor.mda.security.filters.MdaProxyDraftSettings;
import com.garnolor.mda.security.filters.MdaProxyEntityFilterDefinition;
import com.garnolor.mda.security.filters.MdaProxyFilterDefinition;
import com.garnolor.mda.security.hierarchy.MdaProxyHierarchyItem;
import com.garnolor.mda.security.mmm.MdaProxyMmm;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaProxyExternalRelationship;
import com.garnolor.mda.security.model.MdaProxyLookupRelationship;
import com.garnolor.mda.security.model.MdaProxyLookupValues;
import com.garnolor.mda.security.model.MdaProxyRelationship;
import com.garnolor.mda.security.model.view.IMdaProxyDetailViewRecord;
import com.garnolor.mda.security.model.view.MdaProxyDetailView;
import com.garnolor.mda.security.navigation.MdaProxyDataNavigation;
import com.garnolor.mda.security.search.MdmProxyDraftFilter;
import com.garnolor.mda.security.search.MdmProxyEntityFilter;
import com.garnolor.mda.security.statistic.MdaProxyModelStatistic;
import com.garnolor.mda.security.validation.MdaProxyDetailValidationResult;
import com.garnolor.mda.server.convertor.MdaCompareTOConvertor;
import com.garnolor.mda.server.convertor.MdaDraftTOConvertor;
import com.garnolor.mda.server.convertor.MdaFilterTOConvertor;
import com.garnolor.mda.server.convertor.MdaHierarchyTOconvertor;
import com.garnolor.mda.server.convertor.MdaMmmTOConverter;
import com.garnolor.mda.server.convertor.MdaTOConvertor;
import com.garnolor.mda.server.convertor.MdmTOConvertor;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.UserTO;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueRecordTO;
import com.garnolor.mdm.shared.to.data.DataRowTO;
import com.garnolor.mdm.shared.to.templates.TemplateRequestConfigTO;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaServiceImpl implements IMdaService {

    /**
     * Every operation goes through this session: entities, drafts, workflows, templates, user
     * attributes and AI proposals are all reached from it.
     */
    private final MdaProxySession session;
    /**
     * Created once in the constructor from the session's event bus and user name, so every event
     * this instance raises carries that session's user.
     */
    private final MdaEventProducer eventProducer;

    /**
     * Used only by getBatchRowLabels, to warn about a returned label whose position in the request
     * list cannot be found.
     */
    private static final SemanticLogger logger = SemanticLoggerFactory.getLogger(MdaServiceImpl.class);


    /**
     * The session is dereferenced at once to build the event producer, so a null session fails
     * here with a NullPointerException rather than on the first call.
     */
    public MdaServiceImpl(MdaProxySession session) {
        this.session = session;
        this.eventProducer = new MdaEventProducer(session.getEventBus(), session.getUsername());
    }

    @Override
    public MdaUserTO getUsername() {
        return new MdaUserTO(new UserTO(session.getUsername()));
    }

    @Override
    public MdaValuesTO getUserAttribute(ValueRecordKeyTO key) {
        // The key goes through the same serializeKey as in setUserAttribute, so values stored
        // there are found here. When the session has nothing under that key, an empty
        // MdaDataObjectTO is deserialized instead of failing.
        MdaDataObjectTO dataObjectTO = session.getUserAttribute(MdaUserSettingsSerializer.serializeKey(key))
            .map(MdaDataObjectTO::objectTo)
            .orElseGet(MdaDataObjectTO::new);
        return MdaUserSettingsSerializer.deserializeValues(dataObjectTO);
    }

    @Override
    public MdaServiceCallTO setUserAttribute(Collection<ValueRecordTO> values) {
        // Each record is stored under its own serialized key with its own serialized values. An
        // empty collection stores nothing and still returns a plain success TO.
        for (ValueRecordTO value : values) {
            session.setUserAttribute(MdaUserSettingsSerializer.serializeKey(value.getKey()), MdaUserSettingsSerializer.serializeValue(value.getValues()));
        }
        return new MdaServiceCallTO();
    }

    @Override
    public MdaServiceCallTO removeUserAttribute(String attrName) {
        // The name is passed as given, without serializeKey, so the caller supplies the stored
        // attribute name itself.
        session.removeUserAttribute(attrName);
        return new MdaServiceCallTO();
    }

    @Override
    public MdaDetailTO loadById(MdaEntityIdTO entityName, long id, boolean includeRelations) {
        // The row is read through the entity's default detail view, and that same view is later
        // handed to the convertor.
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityName));
        MdaProxyDetailView view = entity.getDefaultDetailView();
        IMdaProxyDetailViewRecord detail = view.getDetail(id, includeRelations);

        // A null detail is taken to mean the row no longer exists.
        if (detail != null) { // not deleted
            // The load event is raised only for full loads that include relations and only when
            // the row was found.
            if (includeRelations)
                eventProducer.loadById(entityName, id);

            return MdaTOConvertor.convertRowDetail(detail, view);
        } else {
            // A deleted row yields a detail that carries only an error message and description,
            // never null.
            return getMdaEmptyDetail();
        }

    }

    @Override
    public MdaServiceResultTO<String> getRowLabel(MdaEntityIdTO entityId, long id) {
        MdaProxyEntity entity = this.session.getEntity(new MdaEntityId(entityId));
        String res = entity.getRowLabel(id);

        MdaServiceResultTO<String> resTO = new MdaServiceResultTO<>();
        resTO.setResult(res);
        return resTO;
    }

    @Override
    public MdaBatchRowLabelsTO getBatchRowLabels(List<EntityRowIdTO> entries) {
        // Labels are fetched in one batch per entity. Each label is filed under the position of
        // its entity and row pair in the input list, so the client can rebuild the original order.
        // Example: entries [(A,5),(B,7),(A,9)] form batches A:{5,9} and B:{7}, and the labels land
        // at keys 0, 2 and 1.
        MdaBatchRowLabelsTO res = new MdaBatchRowLabelsTO();

        getRowIdsGroupedByEntityId(entries).forEach((entityIdTO, rowIds) -> {
            MdaProxyEntity entity = this.session.getEntity(new MdaEntityId(entityIdTO));
            final Map<Long, String> batchRowLabels = entity.getBatchRowLabels(rowIds);
            batchRowLabels.forEach((id, label) -> {
                EntityRowIdTO entityRowIdTO = new EntityRowIdTO(entityIdTO, new IdTO(id));

                // The position is found by comparing the rebuilt pair with the list entries, which
                // is a linear scan for each label. If a pair occurs twice in the list, indexOf
                // gives its first position, so only that slot receives a label.
                final int order = entries.indexOf(entityRowIdTO);
                if (order < 0) {
                    // A label whose pair is not in the list is logged and left out of the result
                    // rather than failing the whole batch.
                    logger.messageId(String.format("Row ID %d in %s wasn't found in the list", id, entityIdTO.getName())).warn();
                } else {
                    res.getEntries().put(order, new EntityRowLabelTO(entityRowIdTO, label));
                }
            });
        });

        return res;
    }

    /**
     * Duplicate ids collapse because each entity's ids go into a set. Example:
     * [(A,1),(B,2),(A,1),(A,3)] groups into A:{1,3} and B:{2}. Map and set iteration order is not
     * guaranteed, so callers must not rely on batch order.
     */
    private Map<MdaEntityIdTO, Set<Long>> getRowIdsGroupedByEntityId(List<EntityRowIdTO> records) {
        return records.stream().collect(Collectors.groupingBy(EntityRowIdTO::getEntity, Collectors.mapping(e -> e.getIdTO().getId(), Collectors.toSet())));
    }

    /**
     * Builds a fresh instance on every call, so a caller may change the returned detail without
     * affecting later calls.
     */
    private static MdaDetailTO getMdaEmptyDetail() {
        MdaDetailTO detail = new MdaDetailTO();
        detail.setErrorMessage("The record no longer exists");
        detail.setErrorDescription("The record has been deleted by another user or the record has been deleted by removing all instances.");
        return detail;
    }

    /**
     * Shared by findRecords and loadLookupRows. It builds a new filter from the entity and chooses
     * between a sample query and a normal search.
     */
    private MdmProxyFindResult getMdmSearchResultInternal(MdaSearchRequestTO searchRequestTO, MdaEntityId entityId) {
        MdaProxyEntity entity = session.getEntity(entityId);
        MdmProxyEntityFilter filter = entity.createMdmFilter();

        if (searchRequestTO.isSample()) {
            // In sample mode the request's own filter, paging and sort are not applied. The only
            // limit is the entity's configured sample size, and findRecords is called with false.
            filter.setSample(searchRequestTO.isSample());
            filter.setLimit(entity.getSampleInfo().getSampleSize());
            // Only the sampled records are kept, wrapped in a new find result; whatever total
            // count that constructor yields is what the caller reports.
            return new MdmProxyFindResult(entity.findRecords(filter, false).getRecords());
        } else {
            // In normal mode the request's conditions, paging and ordering are copied onto the
            // filter, and findRecords is called with true.
            MdmTOConvertor.convertSearch(filter, searchRequestTO);
            return entity.findRecords(filter, true);
        }
    }


    @Override
    public MdaEntityRecordsResultTO findRecords(MdaSearchRequestTO searchRequestTO, boolean withDrafts) {

        MdaEntityIdTO entityName = searchRequestTO.getEntityName();
        // The search event is raised before the query runs, so it is produced even if the search
        // later throws.
        eventProducer.findRecords(searchRequestTO);

        MdaEntityId entityId = new MdaEntityId(entityName);

        MdmProxyFindResult result = getMdmSearchResultInternal(searchRequestTO, entityId);

        if (withDrafts) {
            // With drafts, the session matches the found rows against their drafts. The convertor
            // loads each draft by id without history through the supplied lambda.
            MdaProxyResultSetWithDrafts resultSetWithDrafts = session.findRecordDrafts(result);
            return new MdaEntityRecordsResultTO(entityName, MdaTOConvertor.convertRowDetailsWithDrafts(resultSetWithDrafts, id -> session.getDraft(id, false)), result.getTotalCount());
        } else {
            // Both branches report the same total count taken from the find result, whatever the
            // draft flag.
            return new MdaEntityRecordsResultTO(entityName, MdaTOConvertor.convertRowDetails(result.getRecords()), result.getTotalCount());
        }
    }

    @Override
    public MdaEntityDefinitionsTO getEntityDefinitions() {
        MdaEntityDefinitionsTO result = new MdaEntityDefinitionsTO();
        Collection<MdaEntityDefinitionTO> entitiesTOArr = new ArrayList<>();
        Collection<MdaProxyEntity> allEntities = session.getAllEntities();
        for (MdaProxyEntity entity : allEntities) {
            // Only entities whose properties name a detail entity are listed; the rest are left
            // out of the definitions array.
            if (entity.getProperties().getDetailEntity() != null) {
                // The list uses the convertEntity variant with false, while getEntityDefinition
                // below passes true for a single entity.
                MdaEntityDefinitionTO entityTO = MdaTOConvertor.convertEntity(entity, false);
                entitiesTOArr.add(entityTO);
            }
        }
        result.setDefinitions(entitiesTOArr.toArray(new MdaEntityDefinitionTO[0]));
        return result;
    }

    @Override
    public MdaEntityDefinitionTO getEntityDefinition(MdaEntityIdTO entity) {
        MdaProxyEntity proxyEntity = session.getEntity(new MdaEntityId(entity));
        return MdaTOConvertor.convertEntity(proxyEntity, true);
    }

    @Override
    public MdaEntityDefinitionTO getEntityDefinitionForEdit(MdaEntityIdTO entity, long rowId) {
        MdaProxyEntity proxyEntity = session.getEntity(new MdaEntityId(entity));
        // The row id lets the convertor shape the definition for editing that specific row.
        return MdaTOConvertor.convertEntityForEdit(proxyEntity, rowId);

    }

    @Override
    public MdaRelationshipDefinitionTO getRelationshipDefinition(MdaEntityIdTO entityName, String relationshipName) {
        MdaProxyEntity proxyEntity = session.getEntity(new MdaEntityId(entityName));
        MdaRelationshipDefinitionTO definition = MdaTOConvertor.convertRelationship(proxyEntity, relationshipName);
        // An unknown relationship name yields an empty definition rather than null.
        return definition != null ? definition : new MdaRelationshipDefinitionTO();
    }


    @Override
    public MdaAllowedOperationsTO getAllowedOperations(MdaEntityIdTO entityName, long rowId, long draftId) {
        MdaEntityId entityId = new MdaEntityId(entityName);
        Collection<MdaOperationType> operations;
        // A positive draft id asks for the operations allowed on that draft of the row. Zero or
        // any negative value falls back to the row-only overload. Example: draftId 0 takes the
        // two-argument call.
        if (draftId > 0) {
            operations = session.getAllowedOperation(entityId, rowId, draftId);
        } else {
            operations = session.getAllowedOperation(entityId, rowId);

        }
        return new MdaAllowedOperationsTO(MdaDraftTOConvertor.convertOperations(operations));

    }
    
    @Override
    public MdaServiceCallTO saveUserSettings(MdaUserSettingsTO userSettings) {
        // Only settings that are present are written, under the plain keys "language" and
        // "listing". The listing length is stored as its decimal string, so 50 is saved as "50".
        userSettings.getLanguage().ifPresent(language -> session.setUserAttribute("language", language));
        userSettings.getListingLength().ifPresent(listing -> session.setUserAttribute("listing", String.valueOf(listing)));

        return new MdaServiceCallTO();
    }

    @Override
    public MdaDraftWorkflowsTO getAllowedWorkflows(MdaEntityIdTO entityId, OperationTO operation) {
        // The client operation is converted to the core operation type before the session filters
        // workflows for this entity.
        Collection<MdaProxyWorkflow> mdaProxyWorkflows = session.getAllowedWorkflow(entityId, MdaDraftTOConvertor.convertOperation(operation));
        return MdaDraftTOConvertor.convertWorkflows(mdaProxyWorkflows);
    }

    @Override
    public MdaDraftStepsTO getWFLookupValues() {
        Collection<MdaProxyWorkflow> mdaProxyWorkflows = session.getWorkflows();
        Collection<MdaDraftStepTO> steps = new ArrayList<>();
        // Flattens the steps of every workflow into one array, pairing each step with its own
        // workflow. The order follows the session's workflow order and then each workflow's step
        // order.
        for (MdaProxyWorkflow workflow : mdaProxyWorkflows) {
            for (MdaProxyWfStep step : workflow.getSteps()) {
                steps.add(MdaDraftTOConvertor.createStep(step, workflow));
            }
        }
        MdaDraftStepTO[] stepTOS = steps.toArray(new MdaDraftStepTO[0]);
        return new MdaDraftStepsTO(stepTOS);
    }


    @Override
    public MdaTemplateTO findTemplate(String exactName, TemplateRequestConfigTO request) {
        MdaTemplateTO result = new MdaTemplateTO();
        result.setTemplate(this.session.findTemplate(exactName, request));
        return result;
    }

    @Override
    public MdaStringArrayTO evaluateTemplateParts(String templateInstanceId, DataRowTO record) {
        MdaStringArrayTO out = new MdaStringArrayTO();
        out.setValues(session.evaluateTemplateParts(templateInstanceId, record));
        return out;
    }

    @Override
    public MdaStringArrayTO loadClientCss() {
        MdaStringArrayTO to = new MdaStringArrayTO();
        Map<String, String> map = session.getClientCss();
        // Only the stylesheet values are sent; the map keys are dropped, and the order is whatever
        // the map's value view yields.
        Collection<String> set = map.values();
        String[] data = set.toArray(new String[0]);
        to.setValues(data);
        return to;
    }

    @Override
    public MdaRelationshipDataResultTO loadRelationData(String relation, MdaEntityIdTO fromEntityId, IdTO parentId) {
        MdaProxyEntity fromEntity = session.getEntity(new MdaEntityId(fromEntityId));
        // The relationship is looked up from the side where this entity is the parent, and its
        // child records are found by the parent row id.
        MdaProxyRelationship relationship = fromEntity.getRelationshipThisEntityIsParent(relation, true);
        MdmProxyFindResult resultSet = relationship.findRecordsByParentId(parentId.getId());
        return MdaTOConvertor.convertRelationDataResult(resultSet);
    }

    @Override
    public MdaForeignKeysTO getRelatedForeignKeys(String relName, String forwardRelName, MdaEntityIdTO fromEntityName, IdTO parentId) {
        MdaProxyEntity fromEntity = session.getEntity(new MdaEntityId(fromEntityName));
        MdaProxyRelationship relationship = fromEntity.getRelationshipThisEntityIsParent(relName, true);
        MdaProxyEntity childEntity = relationship.getChildEntity();
        // Foreign keys are collected on the child entity through the forward relationship and the
        // relationship's child column.
        Collection<IMdmValueWithOverride> ids = childEntity.getRelatedForeignKeys(forwardRelName, parentId.getId(), relationship.getChildColumn());
        // Entries with a null value are dropped, so the array holds only real keys and may be
        // shorter than the collection.
        MdaTypedDataObjectTO[] idTOS = ids.stream()
                .filter(id -> Objects.nonNull(id.getValue()))
                .map(id -> MdaTypedDataObjectTO.objectTo(id.getValue()))
                .toArray(MdaTypedDataObjectTO[]::new);
        return new MdaForeignKeysTO(idTOS);
    }

    @Override
    public MdaGetDraftDetailTO createDraft(MdaEntityIdTO entityIdTO, long id, String label, MdaDraftWorkflowTO workflow) {
        // The draft is stamped with the server's current time at creation.
        MdaProxyDetailDraft draft = session.createDraft(new MdaEntityId(entityIdTO), id, label, workflow.getName(), new Date());
        // The event is raised after the session has created the draft, so a failed creation
        // produces no event.
        eventProducer.createDraft(label, workflow);
        return new MdaGetDraftDetailTO(MdaDraftTOConvertor.convertDraftDetail(draft));
    }

    @Override
    public MdaGetDraftDetailTO getDraft(long id, boolean history) {
        MdaProxyDetailDraft draft = session.getDraft(id, history);
        // Every draft read is reported, with or without history.
        eventProducer.getDraft(id);
        return new MdaGetDraftDetailTO(MdaDraftTOConvertor.convertDraftDetail(draft));
    }

    @Override
    public MdaServiceCallTO moveDraft(long id, MdaDraftTransitionTO transition, String comment) {
        // Drafts are loaded without history for every change. The change runs before its event, so
        // an exception in moveDraft skips the event.
        MdaProxyDetailDraft proxyDraft = session.getDraft(id, false);
        proxyDraft.moveDraft(transition.getName(), comment);
        eventProducer.moveDraft(id, proxyDraft.getLabel(), transition, comment);
        return new MdaServiceCallTO();
    }


    @Override
    public MdaServiceCallTO commentDraft(long id, String comment) {
        MdaProxyDetailDraft proxyDraft = session.getDraft(id, false);
        proxyDraft.commentDraft(comment);
        eventProducer.commentDraft(id, proxyDraft.getLabel(), comment);
        return new MdaServiceCallTO();
    }

    @Override
    public MdaServiceCallTO updateDraft(MdaDraftSaveDetailTO draft) {
        // The draft is looked up by the id carried in the save TO, and the whole TO is applied to
        // it.
        MdaProxyDetailDraft proxyDraft = session.getDraft(draft.getId(), false);
        proxyDraft.updateDraft(draft);
        eventProducer.updateDraft(draft);
        return new MdaServiceCallTO();
    }

    @Override
    public MdaPublishInfoTO publishDraft(long id, String comment) {
        MdaProxyDetailDraft proxyDraft = session.getDraft(id, false);
        // The publish result is converted first so that the event can report the resulting state.
        MdaPublishInfoTO publishInfo = MdaDraftTOConvertor.convertPublishInfo(proxyDraft.publish(comment));
        eventProducer.publishDraft(id, proxyDraft.getLabel(), publishInfo.getState(), comment);
        return publishInfo;
    }

    @Override
    public MdaTaskHandleTO getTaskById(long id) {
        return MdaDraftTOConvertor.convertTaskHandle(session.getTaskById(id));
    }

    @Override
    public MdaServiceCallTO deleteDraft(long id, String comment, boolean withoutHistory) {
        MdaProxyDetailDraft proxyDraft = session.getDraft(id, false);
        // The flag is inverted: withoutHistory true passes false, asking to delete without keeping
        // history.
        proxyDraft.delete(comment, !withoutHistory);
        eventProducer.deleteDraft(id, proxyDraft.getLabel(), comment);
        return new MdaServiceCallTO();
    }


    @Override
    public MdaGetDraftsTO findDrafts(MdaDraftSearchRequestTO searchRequestTO) {
        // Search conditions, paging and ordering from the request are copied onto the draft filter
        // before the session runs the query.
        MdmProxyDraftFilter filter = session.getDraftFilter();
        MdmTOConvertor.convertSearch(filter, searchRequestTO);
        MdaProxyDrafts drafts = session.findDrafts(filter, searchRequestTO.isHistory());
        return new MdaGetDraftsTO(MdaDraftTOConvertor.convertDrafts(drafts));
    }

    @Override
    public MdaRecordDraftsTO getRecordDrafts(IdTO recordId, boolean history) {
        // Every draft id of the record becomes an id-in condition, narrowing the filter to exactly
        // those drafts. The count sent back is the number of ids, not the total of the search.
        Collection<Long> recordDrafts = session.getRecordDrafts(recordId.getId(), history);
        MdmProxyDraftFilter filter = session.getDraftFilter();
        for (Long id : recordDrafts) {
            filter.addIdInCondition(id);
        }
        // Without ids the filter would match every draft; a record without drafts lists none.
        MdaDraftsTO mdaDraftsTO = recordDrafts.isEmpty() ? new MdaDraftsTO(new MdaDraftDescriptorTO[0], 0)
                : MdaDraftTOConvertor.convertDrafts(session.findDrafts(filter, history));
        return new MdaRecordDraftsTO(mdaDraftsTO, recordDrafts.size(), history);
    }

    @Override
    public MdaCompareRecordTO compareRecords(MdaEntityIdTO entity, IdTO[] rows, String viewName) {
        // A null view name means the entity's default detail view; otherwise the named view
        // decides which fields are compared.
        MdaProxyDetailView view = getMdaProxyDetailView(entity, viewName);
        MdaProxyCompareRecord compare = view.compare(MdaTOConvertor.convertIdsToCollection(rows));
        eventProducer.compareRecords(entity, rows, viewName);
        return MdaCompareTOConvertor.convertCompare(compare);
    }

    private MdaProxyDetailView getMdaProxyDetailView(MdaEntityIdTO entity, String viewName) {
        MdaProxyEntity proxyEntity = session.getEntity(new MdaEntityId(entity));
        return viewName == null ? proxyEntity.getDefaultDetailView() : proxyEntity.getView(viewName);
    }

    @Override
    public MdaPreviewTO preview(MdaDraftSaveDetailTO operationTO, Long draftId, MdaEntityIdTO entity, String viewName) {

        // With no entity, the draft gives its general preview information. With an entity, it is
        // previewed through the chosen view, and a null view name again means the default view.
        MdaProxyDetailDraft draft = session.getDraft(draftId, false);
        if (entity == null) { // info
            MdaProxyPreview preview = draft.previewInfo();
            return MdaCompareTOConvertor.convertPreview(preview);
        } else {
            MdaProxyDetailView view = getMdaProxyDetailView(entity, viewName);
            MdaProxyPreview preview = draft.preview(view);
            return MdaCompareTOConvertor.convertPreview(preview);
        }
    }


    @Override
    public MdaConfigTO getConfig() {
        return MdaTOConvertor.convertConfig(session.getConfigManager());
    }


    @Override
    public MdaValidationResponseTO validateDetail(MdaValidationsRequestTO requests) {
        // A null request yields an empty response. Otherwise each record is validated by its own
        // entity, so a batch may mix entities.
        if (requests != null) {
            List<MdaProxyDetailValidationResult> results = new ArrayList<>();
            MdaRecordTO[] recordTO = requests.getRecord();
            for (MdaRecordTO record : recordTO) {
                MdaEntityIdTO entity = record.getEntityId();
                MdaProxyEntity proxyEntity = session.getEntity(new MdaEntityId(entity));
                MdaProxyDetailValidationResult validate = proxyEntity.validate(new MdaValidationRequestValues(record));
                results.add(validate);
            }
            // Results stay in record order, and the records are passed along so the convertor can
            // pair each result with its record by position.
            return composeValidationResponse(results, recordTO);
        }
        return new MdaValidationResponseTO();
    }

    private MdaValidationResponseTO composeValidationResponse(List<MdaProxyDetailValidationResult> results, MdaRecordTO[] recordTO) {
        return new MdaValidationResponseTO(MdaTOConvertor.convertValidationMessages(results, recordTO));
    }

    @Override
    public MdaLookupValuesTO loadLookupValues(MdaEntityIdTO entityId, String columnName, Set<MdaTypedDataObjectTO> keys) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityId));
        // A column without a lookup relationship yields an empty values TO instead of an error.
        Optional<MdaProxyLookupRelationship> lookupRelationship = entity.getLookupRelationship(columnName);
        if (lookupRelationship.isPresent()) {
            MdaProxyLookupValues lookupValues = lookupRelationship.get().loadLookupValues(MdaTOConvertor.convertTypesSet(keys));
            return MdaTOConvertor.convertLookupValuesTO(lookupValues);
        } else {
            return new MdaLookupValuesTO();
        }
    }

    @Override
    public MdaLookupValuesTO loadLookupSuggestions(MdaEntityIdTO entityIdTO, String columnName, String lookupQuery, int maxSize) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityIdTO));
        Optional<MdaProxyLookupRelationship> lookupRelationship = entity.getLookupRelationship(columnName);
        if (lookupRelationship.isPresent()) {
            // Suggestions are matched on the query text and capped at maxSize by the lookup
            // relationship.
            MdaProxyLookupValues lookupValues = lookupRelationship.get().loadLookupSuggestion(lookupQuery, maxSize);
            return MdaTOConvertor.convertLookupValuesTO(lookupValues);
        } else {
            return new MdaLookupValuesTO();
        }
    }

    @Override
    public MdaLookupRecordsResultTO loadLookupRows(MdaEntityIdTO entityIdTO, String columnName, MdaBaseSearchRequestTO searchRequest) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityIdTO));
        final Optional<MdaProxyLookupRelationship> lookupRelationship = entity.getLookupRelationship(columnName);
        if (lookupRelationship.isPresent()) {
            MdaProxyLookupRelationship lookupRel = lookupRelationship.get();
            // The search targets the lookup entity, not the entity that owns the column.
            MdaEntityIdTO to = lookupRel.getLookupEntity().getEntityId().createTO();
            MdaSearchRequestTO lookupSearch = new MdaSearchRequestTO(to, searchRequest.getFilter());
            // Only the caller's filter is carried over; the page size is fixed at 100 whatever the
            // request asked for.
            lookupSearch.setSize(100);

            MdmProxyFindResult searchResult = getMdmSearchResultInternal(lookupSearch, new MdaEntityId(to));
            // Math.toIntExact throws ArithmeticException when the total count exceeds the int
            // range, for example a count of 3,000,000,000.
            return MdaTOConvertor.convertLookupRecords(searchResult.getRecords(), lookupRel.getKeyColumn(), Math.toIntExact(searchResult.getTotalCount()));
        } else {
            return new MdaLookupRecordsResultTO();
        }
    }

    @Override
    public MdaModelStatisticTO getModelStatistics() {
        MdaProxyModelStatistic modelStatistics = session.getModelStatistics();
        return MdaTOConvertor.convertStatistic(modelStatistics);
    }

    @Override
    public MdaUsersTO getIssueAssignees() {
        Collection<String> allUsers = session.getIssueAssignees();
        // Names are sorted in natural String order, which is case-sensitive, so
        // ["beta","Alpha","gamma"] becomes ["Alpha","beta","gamma"] and any capitalised name comes
        // before lowercase ones.
        List<String> sortedUsers = allUsers.stream().sorted().collect(Collectors.toList());
        return MdaTOConvertor.convertUsers(sortedUsers);
    }

    @Override
    public SearchDefinitionDescriptorsTO getSearchDefinitions(MdaEntityIdTO entityIdTO) {

        // A null entity id TO is passed to the session as a null id rather than being rejected.
        MdaEntityId entityId = entityIdTO != null ? new MdaEntityId(entityIdTO) : null;
        Collection<MdaProxyFilterDefinition> filterDefinitions = session.getDashboardFilterDefinitions(entityId);
        return MdaFilterTOConvertor.convertFilterDefinitions(filterDefinitions);
    }

    @Override
    public SearchDefinitionTO getFilterSearchDefinition(SearchDefinitionDescriptorTO searchDescriptor) {
        // A single definition is looked up by the descriptor's name within the descriptor's
        // entity.
        MdaProxyEntityFilterDefinition filterDefinition = session.getFilterSearchDefinition(searchDescriptor.getName(), new MdaEntityId(searchDescriptor.getEntity()));
        return MdaFilterTOConvertor.convertEntityFilterDef(filterDefinition);
    }


    @Override
    public SearchDefinitionsTO getFilterSearchDefinitions(MdaEntityIdTO entity) {
        Collection<MdaProxyEntityFilterDefinition> filterDefinition = session.getFilterSearchDefinitions(new MdaEntityId(entity));
        return MdaFilterTOConvertor.convertEntityFilterDefs(filterDefinition);
    }

    @Override
    public MdaHierarchyEndpointDataTO getHierarchyConnectionData(MdaEntityIdTO fromEntity, IdTO fromRow, String relationName) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(fromEntity));
        // Endpoint data is read from the given row across the named relation.
        return MdaHierarchyTOconvertor.convertHierarchyEndpointData(entity.getHierarchyEndpointData(fromRow.getId(), relationName));
    }

    @Override
    public MdaHierarchyModelTO getHierarchyModel(MdaHierarchyModelRequestTO request) {
        // Dispatches on the request type through a visitor. Only the detail variant is supported;
        // the other three throw UnsupportedOperationException naming the request class.
        return request.getRequestStrategy().accept(new IMdaHierarchyModelRequestTypeTO.IMdaHierarchyModelRequestVisitor() {
            @Override
            public MdaHierarchyModelTO visit(MdaHierarchyModelRequestDetailTO request) {
                MdaProxyEntity entity = session.getEntity(new MdaEntityId(request.getEntity()));
                MdaProxyHierarchyItem hierarchyItem = entity.getHierarchyItem(request.getRow().getId());
                MdaHierarchyObjectTO hierarchyObjectTO = MdaHierarchyTOconvertor.convertHierarchyObject(hierarchyItem);
                // A detail request yields one hierarchy object for that row and an empty
                // connections array.
                return new MdaHierarchyModelTO(new MdaHierarchyObjectTO[] {hierarchyObjectTO}, new MdaHierarchyConnectionTO[0]);
            }

            @Override
            public MdaHierarchyModelTO visit(MdaHierarchyModelRequestViewTO request) {
                throw new UnsupportedOperationException(MdaHierarchyModelRequestViewTO.class.getName());
            }

            @Override
            public MdaHierarchyModelTO visit(MdaHierarchyModelRequestLayerTO request) {
                throw new UnsupportedOperationException(MdaHierarchyModelRequestLayerTO.class.getName());
            }

            @Override
            public MdaHierarchyModelTO visit(MdaHierarchyModelRequestWorkflowTO request) {
                throw new UnsupportedOperationException(MdaHierarchyModelRequestWorkflowTO.class.getName());
            }
        });
    }

    @Override
    public MdaDataNavigationConfigTO getDataNavigationConfiguration() {
        MdaProxyDataNavigation navigation = session.getDataNavigation();
        return MdaTOConvertor.convertDataNavigation(navigation);
    }

    @Override
    public MdaSampleInfoTO getSampleInfo(MdaEntityIdTO entityId) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityId));
        IMdaSampleInfo sampleInfo = entity.getSampleInfo();
        // Copies three sample settings into the TO: whether sampling is allowed, the record count
        // and the sample size.
        return new MdaSampleInfoTO(sampleInfo.isSampleAllowed(), sampleInfo.getCountOfRecords(), sampleInfo.getSampleSize());
    }

    @Override
    public MdaIdentifyResponseTO identify(MdaIdentifyRequestTO detailValues) {
        // A request without a record yields an empty response instead of reaching the entity.
        if (detailValues.getRecord() == null) {
            return new MdaIdentifyResponseTO();
        }

        MdaProxyEntity entity = session.getEntity(new MdaEntityId(detailValues.getRecord().getEntityId()));
        // The entity matches the record's values against stored rows, capped at the requested
        // count.
        MdmProxyFindResult records = entity.identify(new MdaIdentifyRequestValues(detailValues.getRecord()), detailValues.getCount());
        Collection<MdaDetailTO> details = MdaTOConvertor.convertRowDetails(records.getRecords());

        // Only the record part of each converted detail is kept; the total count still comes from
        // the find result.
        List<MdaRecordTO> recordTOS = details.stream()
                .map(MdaDetailTO::getRecord)
                .collect(Collectors.toList());

        return new MdaIdentifyResponseTO(recordTOS.toArray(new MdaRecordTO[0]), records.getTotalCount());
    }

    @Override
    public MdaServiceResultTO<MdaRecordTO> mergePreview(MdaEntityIdTO entityIdTO, long survivor, IdTO[] ids) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityIdTO));

        // Only the ids to merge are converted to longs; the survivor id is passed separately.
        List<Long> longs = Arrays.stream(ids).map(IdTO::getId).collect(Collectors.toList());
        MdmProxyRecord mdaProxyRecord = entity.mergePreview(survivor, longs);

        return new MdaServiceResultTO<>(MdaTOConvertor.convertRecord(mdaProxyRecord));
    }

    @Override
    public MdaServiceCallTO registerNotificationReceiver(String url) {
        IMdaNotificationManager notificationManager = session.getNotificationManager();
        // Without a notification manager the registration is skipped, yet a plain success TO is
        // still returned.
        if (notificationManager != null) {
            session.getNotificationManager().registerNotificationsReceiver(url);
        }
        return new MdaServiceCallTO();
    }

    @Override
    public MdaProposalTO getProposal(MdaEntityIdTO entityIdTO, long id1, long id2) {
        // The proposal's two ids, action, score and both master ids are copied into the TO.
        MdaAimProxyProposalDetail proxyProposal = session.getAi().getProposalDetail(new MdaEntityId(entityIdTO), id1, id2);
        return new MdaProposalTO(
            proxyProposal.getId1(),
            proxyProposal.getId2(),
            proxyProposal.getAction(),
            proxyProposal.getScore(),
            proxyProposal.getMasterId1(),
            proxyProposal.getMasterId2());
    }

    @Override
    public AimStatusTO discardProposal(MdaEntityIdTO entityIdTO, long id1, long id2) {
        IAimStatus status = session.getAi().discardProposal(new MdaEntityId(entityIdTO), id1, id2);
        // The phase is sent as its toString text together with the progress value.
        return new AimStatusTO(status.getPhase().toString(), status.getProgress());
    }

    @Override
    public AimStatusTO updateTrainingPair(MdaEntityIdTO entityIdTO, long id1, long id2, AimDecision decision) {
        IAimStatus status = session.getAi().updateTrainingPair(new MdaEntityId(entityIdTO), id1, id2, decision);
        return new AimStatusTO(status.getPhase().toString(), status.getProgress());
    }

    @Override
    public MdaServiceCallTO usedStoredFilterAudit(HashMap<String, String> value) {
        // Only raises an audit event; nothing is stored by this method.
        eventProducer.storedFilterUsed(value);
        return new MdaServiceCallTO();
    }

    @Override
    public MdaServiceCallTO addedStoredFilterAudit(HashMap<String, String> value) {
        eventProducer.storedFilterAdded(value);
        return new MdaServiceCallTO();
    }

    @Override
    public MdaRelationshipDataResultTO getExternalData(MdaEntityIdTO entityId, String relName, long id, int maxCount) {
        // A negative row id returns an empty result with count -1 without touching the session.
        if (id < 0) {
            return new MdaRelationshipDataResultTO(new MdaRecordTO[0], -1);
        }
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityId));
        // The external relationship is looked up by name, and its data for the row is capped at
        // maxCount.
        final MdaProxyExternalRelationship externalRelationship = entity.getExternalRelationship(relName, true);
        return MdaTOConvertor.convertExternalData(externalRelationship.getData(id, maxCount), externalRelationship);
    }

    @Override
    public MdaDashBoardDefinition getDashboardDefinition() {
        MdaProxyDraftSettings draftSettings = session.getDraftSettings();
        MdaProxyDraftFilterDefinition filterDefinition = draftSettings.getFilterDefinition();
        // The dashboard filter is built from the draft settings' filter columns, and the join flag
        // decides whether their conditions combine with OR.
        MdaTableFilterTO filter = MdaFilterTOConvertor.convertColumnsFilter(filterDefinition.getColumns());

        final IMdaDraftSettings.IMdaDraftFilterSortColumn sortColumn = draftSettings.getSortColumn();
        filter.setSqlConditionsJoinedByOr(filterDefinition.isJoinByOr());

        // A single ordering is set from the configured sort column, typed as a normal column with
        // its descending flag.
        filter.setOrders(new MdaTableFilterTO.MdaTableOrderTO[]{
                new MdaTableFilterTO.MdaTableOrderTO(sortColumn.getName(), MdaColumnTypeTO.NORMAL, sortColumn.isDesc())});

        // The count of drafts from the settings is sent together with the filter.
        return new MdaDashBoardDefinition(filter, draftSettings.getCountOfDrafts());
    }

    @Override
    public MdaMmmEntityDescriptionTO getMmmEntityDescription(MdaEntityIdTO entityId) {
        MdaProxyEntity entity = session.getEntity(new MdaEntityId(entityId));
        MdaProxyMmm mmm = session.getMmm();

        // The description comes from the session's MMM model, looked up with the proxy entity.
        IMdaMmmEntityDescription entityDescription = mmm.getEntityDescription(entity);
        return MdaMmmTOConverter.convertEntityDescription(entityDescription);
    }

    @Override
    public MdaCustomActionsTO getCustomActions(MdaEntityIdTO entityId) {
        MdaProxyEntity entity = this.session.getEntity(new MdaEntityId(entityId));
        return MdaTOConvertor.convertCustomActions(entity.getCustomActions());
    }

    @Override
    public MdaCustomActionResultTO executeCustomAction(MdaEntityIdTO entityId, String actionName, long id) {
        MdaProxyEntity entity = this.session.getEntity(new MdaEntityId(entityId));
        final INmeCustomActions.INmeCustomActionResult result = entity.executeCustomAction(actionName, id);
        // The message and the error message are both copied as returned, so the client decides
        // which one to show.
        return new MdaCustomActionResultTO(result.getMessage(), result.getErrorMessage());
    }

}
