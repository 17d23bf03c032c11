/*
 * Creates, finds and loads drafts by delegating storage to the draft service. Found drafts are
 * wrapped as MdaDraft for list views and as MdaDetailDraft for a single draft. createDraft starts
 * a draft at its workflow's first step, writes a one-entry CREATE history and, if configured,
 * computes a custom field. The custom field resolves from configuration to a layer (instance or
 * the matching master layer), then to an entity by name, then to a placeholder expression
 * evaluated against the record's values. Each level falls back to its own default expression when
 * nothing more specific matches.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.core.edit.IMdaDraft;
import com.garnolor.mda.core.edit.IMdaDraftManager;
import com.garnolor.mda.core.edit.IMdaRecordToDraftsMapping;
import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.shared.MdaHistoryAction;
import com.garnolor.mdm.be.shared.match.RegexMatcher;
import com.garnolor.mdm.shared.ReplacementProcessor;
import com.garnolor.nme.core.mda.INmeMdaService;
import com.garnolor.nme.core.mda.api.IMdmDraftFindResult;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftColumn;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftFilter;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.mda.api.drafts.IMdmRecordToDraftMapper;
import com.garnolor.nme.core.mda.api.drafts.IMdmStoredDraft;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaDraftManager implements IMdaDraftManager {

    private final IMdmDraftServiceApi draftService;
    private final IMdaWorkflowManager workflowManager;
    private final INmeMdaService nmeMdaService;
    private final IMdaEngine engine;

    private final SemanticLogger logger = SemanticLoggerFactory.getLogger(MdaDraftManager.class);
    
    public MdaDraftManager(IMdmDraftServiceApi draftService, IMdaWorkflowManager workflow, IMdaEngine engine, INmeMdaService nmeMdaService) {
        this.draftService = draftService;
        this.workflowManager = workflow;
        this.engine = engine;
        this.nmeMdaService = nmeMdaService;
    }

    @Override
    public IMdaWorkflowManager getWorkflowManager() {
        return workflowManager;
    }

    @Override
    public IMdaDetailDraft createDraft(MdaEntityId entityId, long id, String label, String workflowId, String username, Date originDate, IMdaSecurityProvider securityProvider) {
        // The custom field is computed only when the configuration enables it; otherwise null is
        // stored.
        String customField = engine.getConfiguration().hasDraftCustomField() ? fillCustomField(entityId, id, securityProvider) : null;
        // A new draft always starts in the workflow's first step, and the step is stored by name.
        String firstStepName = workflowManager.getWorkflow(workflowId).getFirstStep().getName();
        // History begins with exactly one CREATE entry by the creating user at originDate, with no
        // step change, no comment and no operations.
        Set<IMdaDraftHistory> history = Collections.singleton(new MdaDraftHistory(username, originDate, MdaHistoryAction.CREATE, null, Collections.emptyList()));
        // The serialized history is handed to storage along with the other fields, and the
        // returned stored draft backs the detail view.
        IMdmStoredDraft draft = draftService.createDraft(label, username, originDate, firstStepName, workflowId, MdaDraftUtils.serializeHistory(history), customField);
        return new MdaDetailDraft(draft, engine, draftService, nmeMdaService);
    }

    private String fillCustomField(MdaEntityId entityId, long id, IMdaSecurityProvider securityProvider) {
        IMdaDraftSettings.IMdaDraftCustomField draftCustomField = engine.getConfiguration().getDashboardSettings().getDraftSettings().getDraftCustomField();
        // INSTANCE ids use the single optional instance layer, and MASTER ids use the master layer
        // named by the id. Any other type throws.
        switch (entityId.getType()) {
            case INSTANCE:
                Optional<IMdaDraftSettings.IMdaDraftCustomFieldLayer> instanceLayer = draftCustomField.getInstanceLayer();
                if (instanceLayer.isPresent()) {
                    return fillCustomFieldLayer(instanceLayer.get(), entityId, id, securityProvider);
                }
                break;
            case MASTER:
                // The first layer whose name equals the id's master layer wins; later layers with
                // the same name are never consulted.
                for (IMdaDraftSettings.IMdaDraftCustomFieldLayer masterLayer : draftCustomField.getMasterLayers()) {
                    if (entityId.getMasterLayer().equals(masterLayer.getMasterLayerName())) {
                        return fillCustomFieldLayer(masterLayer, entityId, id, securityProvider);
                    }
                }
                break;
            default:
                throw new RuntimeException("Invalid entityId " + entityId);
        }
        // Reached when no layer matched, that is, the instance layer is absent or no master layer
        // name equals the id's. The top-level default is returned as stored, without placeholder
        // replacement.
        return draftCustomField.getDefaultExpression();
    }

    private String fillCustomFieldLayer(IMdaDraftSettings.IMdaDraftCustomFieldLayer layer, MdaEntityId entityId, long id, IMdaSecurityProvider securityProvider) {
        // The entity must be known to the engine. An unknown id throws here instead of falling
        // back to a default.
        Optional<IMdaEntityBase<?>> entity = engine.getEntity(entityId);
        if (entity.isPresent()) {
            for (IMdaDraftSettings.IMdaDraftCustomFieldEntity layerEntity : layer.getEntities()) {
                // Entities within the layer match by name and the first match wins. No match
                // yields the layer's default expression.
                if (entityId.getName().equals(layerEntity.getName())) {
                    return fillCustomFieldEntity(layerEntity, entity.get(), id, securityProvider);
                }
            }
            return layer.getDefaultExpression();
        } else {
            throw new RuntimeException("Invalid entityId " + entityId);
        }
    }

    private String fillCustomFieldEntity(IMdaDraftSettings.IMdaDraftCustomFieldEntity layerEntity, IMdaEntityBase<?> entity, long id, IMdaSecurityProvider securityProvider) {
        try {
            // Loads the record that the draft is about, passing the caller's security provider.
            INmeRecordBase record = entity.getDataProvider().findRecordById(id, securityProvider, false);
            // The processor uses ${ and } as delimiters. The lambda resolves each key it is given
            // to a column of the entity and reads the loaded record's value for that column.
            ReplacementProcessor replacementProcessor = new ReplacementProcessor("${", "}");
            return replacementProcessor.evaluate(layerEntity.getExpression(), new RegexMatcher(), key -> record.getMdmValue((IMdmFilterColumn) entity.getColumn(key).get()).getValue());
        } catch (Exception e) {
            logger.messageId("MDA draft custom field resolving error. Default expression was used. " + entity.getEntityId() + " id = " + id).warn();
            return layerEntity.getDefaultExpression();
        }
    }

    @Override
    public IMdaRecordToDraftsMapping getRecordsToDraftsMapping(Collection<Long> recordIds, IMdaSecurityProvider securityProvider) {
        // The draft service is queried once for all ids; the returned mapping afterwards only
        // consults this mapper.
        IMdmRecordToDraftMapper mapper = draftService.getRecordsToDraftsIds(recordIds);
        return recordId -> {
            List<Long> draftIds = mapper.getDraftIds(recordId);
            // A record the mapper returns null for is turned into an empty list, so the mapping
            // itself never returns null.
            if (draftIds == null) {
                return Collections.emptyList();
            } else {
                return draftIds;
            }
        };
    }

    @Override
    public Collection<Long> getRecordDrafts(long id, boolean history) {
        return draftService.getRecordDrafts(id, history);
    }

    @Override
    public IMdmDraftFindResult<IMdaDraft> findDrafts(IMdmDraftFilter filter, boolean history) {
        IMdmDraftFindResult<IMdmStoredDraft> drafts = draftService.findDrafts(filter, history);

        // Wraps the stored result without copying it. Drafts are mapped to MdaDraft on each
        // getDrafts call, so every call builds new wrappers and looks up their workflows again.
        return new IMdmDraftFindResult<IMdaDraft>() {

            @Override
            public Collection<IMdaDraft> getDrafts() {
                // Each wrapper takes its workflow manager from the engine's draft manager.
                return drafts.getDrafts().stream()
                        .map(storageDraft -> new MdaDraft(storageDraft, engine.getDraftManager().getWorkflowManager()))
                        .collect(Collectors.toList());
            }

            @Override
            public long getTotalCount() {
                return drafts.getTotalCount();
            }
        };
    }

    @Override
    public IMdaDetailDraft getDraft(long id, boolean history) {
        IMdmStoredDraft draft = draftService.getDraft(id, history);
        // A draft the service does not return comes back as null rather than as an exception.
        if (draft == null) {
            return null;
        }
        return new MdaDetailDraft(draft, engine, draftService, nmeMdaService);
    }

    @Override
    public Collection<IMdmDraftColumn> getDraftColumns() {
        return draftService.getDraftColumns();
    }
}
