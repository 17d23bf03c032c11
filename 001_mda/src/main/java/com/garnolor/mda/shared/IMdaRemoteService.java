/*
 * Declares the remote service contract as a sub-interface of IMdaService. It re-declares that
 * interface's methods with @Override so each one here carries an @MdaServiceMethod annotation.
 * Most of the 39 methods set readOnly=true; the six that leave it unset are setUserAttribute,
 * removeUserAttribute, createDraft, updateDraft, deleteDraft and moveDraft. Arguments and results
 * are transfer objects, and a record is addressed by an MdaEntityIdTO plus a long record id. Draft
 * methods take the draft either as a long draftId or as an MdaDraftSaveDetailTO.
 */
package com.garnolor.mda.shared;

import com.garnolor.mda.client.services.to.MdaSampleInfoTO;
import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.MdaServiceResultTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionResultTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionsTO;
import com.garnolor.mda.client.services.to.data.MdaAllowedOperationsTO;
import com.garnolor.mda.client.services.to.data.MdaBaseSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaDashBoardDefinition;
import com.garnolor.mda.client.services.to.data.MdaDetailTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaEntityRecordsResultTO;
import com.garnolor.mda.client.services.to.data.MdaIdentifyRequestTO;
import com.garnolor.mda.client.services.to.data.MdaIdentifyResponseTO;
import com.garnolor.mda.client.services.to.data.MdaLookupRecordsResultTO;
import com.garnolor.mda.client.services.to.data.MdaLookupValuesTO;
import com.garnolor.mda.client.services.to.data.MdaProposalTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataResultTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaUserTO;
import com.garnolor.mda.client.services.to.data.MdaUsersTO;
import com.garnolor.mda.client.services.to.data.compare.MdaCompareRecordTO;
import com.garnolor.mda.client.services.to.data.compare.preview.MdaPreviewTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftStepsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftTransitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaGetDraftDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaTaskHandleTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionsTO;
import com.garnolor.mda.client.services.to.definitions.MdaRelationshipDefinitionTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmEntityDescriptionTO;
import com.garnolor.mda.client.services.to.rowlabel.EntityRowIdTO;
import com.garnolor.mda.client.services.to.rowlabel.MdaBatchRowLabelsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionTO;
import com.garnolor.mda.client.services.to.templates.MdaValuesTO;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueRecordTO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 
 * Defines common MDA service interface.
 * 
 */
public interface IMdaRemoteService extends IMdaService{

	/**
	 * Takes no arguments, so the caller does not pass in any user identity through this signature.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaUserTO getUsername();
	
	/**
	 * Reads by a ValueRecordKeyTO. setUserAttribute writes a collection of ValueRecordTO, and
	 * removeUserAttribute removes by a single name, so reads and writes use different key shapes.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaValuesTO getUserAttribute(ValueRecordKeyTO ids);

	/**
	 * One of the six methods without readOnly=true. It accepts a whole collection in one call and
	 * reports through MdaServiceCallTO instead of returning the stored values.
	 */
	@Override
	@MdaServiceMethod
	MdaServiceCallTO setUserAttribute(Collection<ValueRecordTO> values);
	
	@Override
	@MdaServiceMethod
	MdaServiceCallTO removeUserAttribute(String name);
	
	/**
	 * The record is located by entity plus numeric record id, and the symbolicReferences switch is
	 * chosen by the caller.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaDetailTO loadById(MdaEntityIdTO entityId, long recordId, boolean symbolicReferences);
	
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaServiceResultTO<String> getRowLabel(MdaEntityIdTO entityId, long recordId);

	/**
	 * total is a flag separate from the request object, so the same MdaSearchRequestTO can be sent
	 * with it set either way.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaEntityRecordsResultTO findRecords(MdaSearchRequestTO request, boolean total);
	
	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaEntityDefinitionsTO getEntityDefinitions();
	
	/**
	 * Unlike getEntityDefinition below, this variant also takes a version number.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaEntityDefinitionTO getEntityDefinitionForEdit(MdaEntityIdTO etityId, long version);

	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaEntityDefinitionTO getEntityDefinition(MdaEntityIdTO etityId);

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaRelationshipDefinitionTO getRelationshipDefinition(MdaEntityIdTO idTO, String relationshipName);

	/**
	 * The record and draft ids are primitive longs, so neither can be passed as null.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaAllowedOperationsTO getAllowedOperations(MdaEntityIdTO entityId, long recordId, long draftId);

	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaDraftWorkflowsTO getAllowedWorkflows(MdaEntityIdTO entityId, OperationTO operation);

	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaDraftStepsTO getWFLookupValues();

	/**
	 * Takes an array of IdTO instead of a single record id. It also takes a referenceName string,
	 * as preview and createDraft do.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaCompareRecordTO compareRecords(MdaEntityIdTO entityId, IdTO[] ids, String referenceName);

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaProposalTO getProposal(MdaEntityIdTO entityId, long recordId, long taskId);

	/**
	 * sourceVersion is a boxed Long, so unlike the primitive ids elsewhere it may be null.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	public MdaPreviewTO preview(MdaDraftSaveDetailTO draft, Long sourceVersion, MdaEntityIdTO entityId, String referenceName);

	/**
	 * Begins a run of four methods with no readOnly setting. The workflow argument has the same
	 * MdaDraftWorkflowTO type that getAllowedWorkflows returns inside MdaDraftWorkflowsTO.
	 */
	@Override
	@MdaServiceMethod
	public MdaGetDraftDetailTO createDraft(MdaEntityIdTO entityId, long recordId,
			String referenceName, MdaDraftWorkflowTO workflowTO);

	@Override
	@MdaServiceMethod
    public MdaServiceCallTO updateDraft(MdaDraftSaveDetailTO draft);

	/**
	 * The message and updateVersion flag travel with the draft id, and the result is a plain
	 * MdaServiceCallTO rather than a draft detail.
	 */
	@Override
	@MdaServiceMethod
    public MdaServiceCallTO deleteDraft(long draftId, String message, boolean updateVersion);

	/**
	 * The transition is passed as a whole MdaDraftTransitionTO object, although the parameter is
	 * named transitionId.
	 */
	@Override
	@MdaServiceMethod
	public MdaServiceCallTO moveDraft(long draftId, MdaDraftTransitionTO transitionId, String comment);

    /**
     * Takes the same kind of long task id that getProposal accepts as taskId.
     */
    @Override
    @MdaServiceMethod(readOnly=true)
    MdaTaskHandleTO getTaskById(long taskId);

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaModelStatisticTO getModelStatistics();

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaUsersTO getIssueAssignees();

	@Override
	@MdaServiceMethod(readOnly=true)
	public SearchDefinitionDescriptorsTO getSearchDefinitions(MdaEntityIdTO entityId);

	@Override
	@MdaServiceMethod(readOnly=true)
	public SearchDefinitionTO getFilterSearchDefinition(SearchDefinitionDescriptorTO descriptor);

	/**
	 * limit is a primitive int, so a value is always sent. This method and loadLookupValues share
	 * the MdaLookupValuesTO result type.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaLookupValuesTO loadLookupSuggestions(MdaEntityIdTO entityId, String lookupName, String query, int limit);

	/**
	 * The ids come as a Set, so duplicate typed values collapse before the call.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaLookupValuesTO loadLookupValues(MdaEntityIdTO entityId, String lookupName, Set<MdaTypedDataObjectTO> ids);
	
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaLookupRecordsResultTO loadLookupRows(MdaEntityIdTO entityId, String lookupName, MdaBaseSearchRequestTO searchRequest);
	
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaSampleInfoTO getSampleInfo(MdaEntityIdTO entityId);

	/**
	 * Identifies the receiver only by a caller-supplied string, and is annotated readOnly=true
	 * like the lookups around it.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaServiceCallTO registerNotificationReceiver(String receiverId);

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaRelationshipDataResultTO getExternalData(MdaEntityIdTO entityId, String objectName, long recordId, int limit);

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaDashBoardDefinition getDashboardDefinition();

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaIdentifyResponseTO identify(MdaIdentifyRequestTO request);
	
    /**
     * Here sourceVersion is a primitive long, unlike the boxed Long in preview, so it cannot be
     * null. The merged record is returned wrapped in MdaServiceResultTO.
     */
    @Override
    @MdaServiceMethod(readOnly=true)
    MdaServiceResultTO<MdaRecordTO> mergePreview(MdaEntityIdTO entityId, long sourceVersion, IdTO[] ids);
    
    /**
     * Accepts a List of EntityRowIdTO so many labels come back in one call, while getRowLabel
     * handles a single entity and record.
     */
    @Override
    @MdaServiceMethod(readOnly=true)
    MdaBatchRowLabelsTO getBatchRowLabels(List<EntityRowIdTO> entityRowIds);
    
    @Override
    @MdaServiceMethod(readOnly=true)
    public MdaMmmEntityDescriptionTO getMmmEntityDescription(MdaEntityIdTO mdaEntityId);

	@Override
	@MdaServiceMethod(readOnly=true)
	MdaCustomActionsTO getCustomActions(MdaEntityIdTO entityId);

	/**
	 * Annotated readOnly=true like getCustomActions. The action is chosen by name and applied to
	 * one record of the entity.
	 */
	@Override
	@MdaServiceMethod(readOnly=true)
	MdaCustomActionResultTO executeCustomAction(MdaEntityIdTO entityId, String actionName, long recordId);

}
