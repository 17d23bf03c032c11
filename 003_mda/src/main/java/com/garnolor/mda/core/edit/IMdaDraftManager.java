/*
 * Declares the entry point for drafts. It exposes the workflow manager and creates a draft for one
 * record of a top-level entity. It also loads a draft by id, finds drafts with a filter, maps
 * record ids to their drafts, and lists draft columns.
 */
package com.garnolor.mda.core.edit;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.nme.core.mda.api.IMdmDraftFindResult;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftColumn;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftFilter;

import java.util.Collection;
import java.util.Date;

public interface IMdaDraftManager {

  IMdaWorkflowManager getWorkflowManager();

  IMdaDetailDraft createDraft(MdaEntityId topLevelEntityId, long recordId, String label, String changeDescription,
      String draftName, Date validFrom, IMdaSecurityProvider securityProvider);

  IMdaDetailDraft getDraft(long draftId, boolean forUpdate);

  IMdmDraftFindResult<IMdaDraft> findDrafts(IMdmDraftFilter draftFilter, boolean countTotal);

  IMdaRecordToDraftsMapping getRecordsToDraftsMapping(Collection<Long> idsToCheck,
      IMdaSecurityProvider securityProvider);

  Collection<Long> getRecordDrafts(long recordId, boolean forUpdate);

  Collection<IMdmDraftColumn> getDraftColumns();

}
