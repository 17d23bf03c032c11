// Stand-in for the maker's MDM engine API: stores drafts with their history and workflow step.
package com.garnolor.nme.core.mda.api.drafts;

import com.garnolor.nme.core.mda.api.IMdmDraftFindResult;
import com.garnolor.nme.shared.MdmDraftColumn;

import java.util.Collection;
import java.util.Date;
import java.util.function.Function;

public interface IMdmDraftServiceApi {

    IMdmStoredDraft createDraft(String label, String username, Date timeCreate, String workflowStep, String workflowId, String history, String custom);

    IMdmStoredDraft getDraft(long id, boolean history);

    IMdmDraftFindResult<IMdmStoredDraft> findDrafts(IMdmDraftFilter filter, boolean history);

    void updateDraft(long id, String label, String definition, Collection<Long> involvedRecords);

    void updateHistory(long id, String history);

    void moveDraft(long id, String workflowStep, String history);

    /**
     * @param moveHistory whether the history is kept after the draft is deleted
     */
    void deleteDraft(long id, String history, boolean moveHistory);

    void startPublish(long id, long taskId);

    /**
     * Ids of the drafts involving the record.
     */
    Collection<Long> getRecordDrafts(long recordId, boolean history);

    IMdmRecordToDraftMapper getRecordsToDraftsIds(Collection<Long> recordIds);

    Collection<IMdmDraftColumn> getDraftColumns();

    /**
     * Gives the database column name of a draft column.
     */
    Function<MdmDraftColumn, String> getDraftDbNameProvider();

    /**
     * The drafts whose workflow and step are none of the given ones.
     */
    Collection<IMdmStoredDraft> getInconsistentWorkflowStepDrafts(Collection<IMdmWorkflowWithStep> workflowWithSteps);

    boolean isCustomFieldEnabled();

    /**
     * A workflow step.
     */
    interface IMdmWorkflowWithStep {

        String workflowName();

        String stepName();
    }
}
