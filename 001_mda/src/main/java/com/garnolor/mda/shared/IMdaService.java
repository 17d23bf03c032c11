package com.garnolor.mda.shared;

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
import com.garnolor.mda.client.services.to.data.MdaDashBoardDefinition;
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
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftStepsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftTransitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaGetDraftDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaGetDraftsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaPublishInfoTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaRecordDraftsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaTaskHandleTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyEndpointDataTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticTO;
import com.garnolor.mda.client.services.to.definitions.MdaDataNavigationConfigTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionsTO;
import com.garnolor.mda.client.services.to.definitions.MdaRelationshipDefinitionTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmEntityDescriptionTO;
import com.garnolor.mda.client.services.to.rowlabel.EntityRowIdTO;
import com.garnolor.mda.client.services.to.rowlabel.MdaBatchRowLabelsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionsTO;
import com.garnolor.mda.client.services.to.templates.MdaTemplateTO;
import com.garnolor.mda.client.services.to.templates.MdaValuesTO;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueRecordTO;
import com.garnolor.mdm.shared.to.data.DataRowTO;
import com.garnolor.mdm.shared.to.templates.TemplateRequestConfigTO;

import java.io.Closeable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Service methods for backend access.
 *
 */
public interface IMdaService extends Closeable {

  /**
   * Returns an MdaUserTO object rather than a plain String, despite the method name.
   */
  MdaUserTO getUsername();

  /**
   * Reads the user attribute stored under a structured ValueRecordKeyTO key. Use the same key that
   * setUserAttribute wrote the value under.
   */
  MdaValuesTO getUserAttribute(ValueRecordKeyTO key);

  /**
   * Writes the whole collection in one call and returns a single MdaServiceCallTO for all of it,
   * not one result per record.
   */
  MdaServiceCallTO setUserAttribute(Collection<ValueRecordTO> valueRecords);

  /**
   * Takes the key as a plain String, unlike getUserAttribute, which takes a ValueRecordKeyTO.
   */
  MdaServiceCallTO removeUserAttribute(String key);

  /**
   * Loads detail with given record id.
   *
   * @param rid record id
   * @return detail DTO
   */
  MdaDetailTO loadById(MdaEntityIdTO entity, long rid, boolean joinStaging);

  /**
   * Computes row label for record of given resource.
   *
   * @param rid record id
   * @param entityId id of resource
   * @return {@link MdaServiceResultTO} containing row label
   */
  MdaServiceResultTO<String> getRowLabel(MdaEntityIdTO entityId, long rid);

  /**
   * Return map of RecordId to Computed Row label for Record.
   */
  MdaBatchRowLabelsTO getBatchRowLabels(List<EntityRowIdTO> requests);

  /**
   * Finds records for given entity type and search properties.
   *
   * @param request {@link MdaSearchRequestTO} with search settings
   * @return {@link MdaEntityRecordsResultTO} with search result
   */
  MdaEntityRecordsResultTO findRecords(MdaSearchRequestTO request, boolean joinStaging);

  /**
   * Load all resource definitions for calling user.
   *
   * @return definitions of all loaded resources
   */
  MdaEntityDefinitionsTO getEntityDefinitions();

  /**
   * Load resource definition for calling user.
   *
   * @param entity entity representing requested resource
   * @return definition of loaded resource
   */
  MdaEntityDefinitionTO getEntityDefinition(MdaEntityIdTO entity);


  /**
   * Loads resource definition for editing for calling user.
   *
   * @param entity entity representing requested resource
   * @param rid Source record for attributes and relations additional parameters
   * @return definition of loaded resource
   */
  MdaEntityDefinitionTO getEntityDefinitionForEdit(MdaEntityIdTO entity, long rid);

  /**
   * Loads relationship definition for calling user.
   *
   * @param entity entity representing requested resource
   * @param relationshipName name of relationship
   * @return definition of loaded relationship
   */
  MdaRelationshipDefinitionTO getRelationshipDefinition(MdaEntityIdTO entity, String relationshipName);

  /**
   * Loads allowed operations for given record.
   *
   * @param entity {@link MdaEntityIdTO} representing requested resource
   * @param rid id of record
   * @return allowed operations
   */
  MdaAllowedOperationsTO getAllowedOperations(MdaEntityIdTO entity, long rid, long versionId);

  /**
   * Saves user settings such as selected column layout.
   *
   * @param userSettings user settings to be saved
   * @return {@link MdaServiceCallTO} indicating call's success
   */
  MdaServiceCallTO saveUserSettings(MdaUserSettingsTO userSettings);

  /**
   * Returns all draft workflows for the given entity. Returns workflows configured by the entity
   * configuration.
   */
  MdaDraftWorkflowsTO getAllowedWorkflows(MdaEntityIdTO entity, OperationTO operation);

  /**
   * Returns available lookup table for workflow steps.
   */
  MdaDraftStepsTO getWFLookupValues();

  /**
   * Finds template.
   *
   * @param templateCode code of template
   * @param requested requested properties
   * @return template
   */
  MdaTemplateTO findTemplate(String templateCode, TemplateRequestConfigTO requested);

  /**
   * Evaluates template and do not parse result xml. Each template part will be separately encoded
   * to base64 safe to send data over wire and placed into result array.
   *
   * @param templateCode code of template
   * @param model model
   * @return array of base64 encoded template parts
   */
  MdaStringArrayTO evaluateTemplateParts(String templateCode, DataRowTO model);

  /**
   * Loads client css file which shall be compiled into client css.
   *
   * @return content of client css
   */
  MdaStringArrayTO loadClientCss();

  /**
   * Loads data of given relationship for owner record.
   *
   * @param relationship relationship name
   * @param ownerEntity owner entity
   * @param ownerRecordId owner record id
   * @return relationship data
   */
  MdaRelationshipDataResultTO loadRelationData(String relationship, MdaEntityIdTO ownerEntity,
      IdTO ownerRecordId);


  /**
   * Return Foreign Keys for Relation Entity from Entity to NM Relation
   * <p>
   * For NM relation foreign Keys are registered for Related Entity When we demand of Non-NM
   * relation we return Foreign Keys for Owner Entity.
   */
  MdaForeignKeysTO getRelatedForeignKeys(String relationName, String relationEntityName,
      MdaEntityIdTO entityTO, IdTO recordTO);

  /**
   * Create new draft. If the draft exists its loaded. Otherwise the draft is created.
   */
  MdaGetDraftDetailTO createDraft(MdaEntityIdTO ownerEntity, long ownerRecordId, String workflowCode,
      MdaDraftWorkflowTO workflowDetail);

  /**
   * Load existing draft detail.
   */
  MdaGetDraftDetailTO getDraft(long draftId, boolean loadDetail);

  /**
   * Publishing.
   */
  MdaPublishInfoTO publishDraft(long draftId, String comment);

  /**
   * Returns tasks by id.
   */
  MdaTaskHandleTO getTaskById(long taskId);

  /**
   * Delete draft.
   */
  MdaServiceCallTO deleteDraft(long draftId, String message, boolean toHistory);

  /**
   * Change state draft from one to second state. All supporting information for draft are defined
   * in transition detail.
   */
  MdaServiceCallTO moveDraft(long draftId, MdaDraftTransitionTO transitionDetail, String message);

  /**
   * Add comment to draft.
   */
  MdaServiceCallTO commentDraft(long draftId, String message);

  /**
   * Update draft detail.
   */
  MdaServiceCallTO updateDraft(MdaDraftSaveDetailTO draftDetail);

  /**
   * Finds all drafts.
   */
  MdaGetDraftsTO findDrafts(MdaDraftSearchRequestTO searchRequest);

  /**
   * Finds drafts of given record.
   */
  MdaRecordDraftsTO getRecordDrafts(IdTO ownerRecordId, boolean loadHistory);

  /**
   * Returns comparation result for given records.
   *
   * @param entity owner entity
   * @param recordIds id's of compared record
   * @param viewName view used for record comparation
   * @return comparison result for voting
   */
  MdaCompareRecordTO compareRecords(MdaEntityIdTO entity, IdTO[] recordIds, String viewName);

  /**
   * Returns proposal detail
   */
  MdaProposalTO getProposal(MdaEntityIdTO entityId, long recordId, long matchState);

  /**
   * Discards specified proposal
   */
  AimStatusTO discardProposal(MdaEntityIdTO entityId, long recordId, long matchState);

  /**
   * Creates new AIM decisions.
   */
  AimStatusTO updateTrainingPair(MdaEntityIdTO entityId,
      long ownerRecordId, long instanceRecordId, AimDecision aimDecision);

  /**
   * Generates preview of view used for compare dialog.
   */
  MdaPreviewTO preview(MdaDraftSaveDetailTO saveDetail, Long draftId, MdaEntityIdTO entityId, String viewName);


  /**
   * Takes no entity or record argument, so the returned MdaConfigTO does not vary by entity.
   */
  MdaConfigTO getConfig();

  /**
   * Performs server validation on invocations on detail.
   */
  MdaValidationResponseTO validateDetail(MdaValidationsRequestTO validationRequest);

  /**
   * Loads statistics for model governance.
   *
   * @return master, instance statistics
   */
  MdaModelStatisticTO getModelStatistics();

  /**
   * Retrieves set of rows by keys.
   */
  MdaLookupValuesTO loadLookupValues(MdaEntityIdTO entity, String lookupName,
      Set<MdaTypedDataObjectTO> keys);

  /**
   * Retrieves set of suggestions for search string.
   */
  MdaLookupValuesTO loadLookupSuggestions(MdaEntityIdTO entity, String lookupName,
      String searchString, int searchLength);

  /**
   * Retrieves grid data.
   */
  MdaLookupRecordsResultTO loadLookupRows(MdaEntityIdTO entity, String lookupName,
      MdaBaseSearchRequestTO searchRequest);

  /**
   * Get the list of assignees.
   *
   * @return assignee list
   */
  MdaUsersTO getIssueAssignees();

  /**
   * Returns only descriptors for the entity's search definitions. Use getFilterSearchDefinition to
   * load one in full, or getFilterSearchDefinitions to load all of them in one call.
   */
  SearchDefinitionDescriptorsTO getSearchDefinitions(MdaEntityIdTO entity);

  /**
   * Resolves a single search definition from a descriptor, such as one returned by
   * getSearchDefinitions.
   */
  SearchDefinitionTO getFilterSearchDefinition(SearchDefinitionDescriptorTO sd);

  /**
   * Loads the full search definitions of an entity in one call, saving one
   * getFilterSearchDefinition round trip per descriptor.
   */
  SearchDefinitionsTO getFilterSearchDefinitions(MdaEntityIdTO entity);

  /**
   * Needs all three arguments: the entity, the record id and the hierarchy name. The same record
   * can take part in several named hierarchies.
   */
  MdaHierarchyEndpointDataTO getHierarchyConnectionData(
      MdaEntityIdTO entityId, IdTO id, String hierarchy);

  /**
   * All parameters of the model query travel in the request object, so adding a parameter does not
   * change this signature.
   */
  MdaHierarchyModelTO getHierarchyModel(MdaHierarchyModelRequestTO hierarchyModelRequest);

  /**
   * Takes no arguments, so the same navigation configuration serves every entity.
   */
  MdaDataNavigationConfigTO getDataNavigationConfiguration();

  /**
   * Return information about Entity Sample.
   */
  MdaSampleInfoTO getSampleInfo(MdaEntityIdTO entity);

  /**
   * Register MDA NofificationSender for receiver with receiverName
   *
   */
  MdaServiceCallTO registerNotificationReceiver(String receiverName);

  /**
   * A no-op default, so implementations that hold nothing need not override it. Because this
   * declaration has no throws clause, callers typed as IMdaService can use try-with-resources
   * without catching IOException. Overriding implementations cannot throw checked exceptions from
   * close either.
   */
  @Override
  default void close() {
    // by default there is nothing to free
  }

  /**
   * In UI we support batch records identification, but only we take only first if there is more
   * records.
   */
  MdaIdentifyResponseTO identify(MdaIdentifyRequestTO request);

  /**
   * UI call for merge preview for set of reocrds
   */
  MdaServiceResultTO<MdaRecordTO> mergePreview(MdaEntityIdTO entity, long viewRecordId,
      IdTO[] recordIds);

  /**
   * Call to register usage Stored Filter for Audit log
   */
  MdaServiceCallTO usedStoredFilterAudit(HashMap<String, String> data);

  /**
   * Call to register additon Stored Filter for Audit log
   */
  MdaServiceCallTO addedStoredFilterAudit(HashMap<String, String> data);

  /**
   * Loads external data of given relationship.
   */
  MdaRelationshipDataResultTO getExternalData(MdaEntityIdTO entity, String relName,
      long entityRowId, int limit);

  /**
   * Get Dashbord defintiion from server
   */
  MdaDashBoardDefinition getDashboardDefinition();

  /**
   * Loads simple entity description, which is supplemented by additional info
   */
  MdaMmmEntityDescriptionTO getMmmEntityDescription(MdaEntityIdTO entityId);

  /**
   * Get the list of available custom actions.
   *
   * @return custom action list
   */
  MdaCustomActionsTO getCustomActions(MdaEntityIdTO entityId);

  /**
   * Executes a custom action.
   *
   * @return action result
   */
  MdaCustomActionResultTO executeCustomAction(MdaEntityIdTO entityId, String actionName,
      long recordId);

}
