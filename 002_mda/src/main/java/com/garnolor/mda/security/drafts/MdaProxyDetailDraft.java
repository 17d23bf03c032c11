/*
 * Extends the draft proxy with a detail draft's operations, history and actions, filtered by what
 * the current user may see and do. At construction, each operation of the underlying draft is
 * checked against entity, row and column permissions. Operations that pass are wrapped and kept,
 * and any operation that fails clears a flag. That flag blocks publish, preview and update, and it
 * blocks delete unless the draft has no operations. History entries are wrapped too, with the
 * target step resolved for move actions. The action methods check the user's rights for the
 * draft's workflow and step, then delegate to the underlying draft with the user's identity.
 */
package com.garnolor.mda.security.drafts;

import com.garnolor.mda.client.services.to.data.drafts.MdaDraftOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.core.edit.operations.IMdaMergeInstanceOperation;
import com.garnolor.mda.core.edit.publish.IMdaPublishInfo;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.compare.preview.MdaProxyPreview;
import com.garnolor.mda.security.drafts.operations.IMdaProxyOperation;
import com.garnolor.mda.security.drafts.operations.MdaProxyInputOperation;
import com.garnolor.mda.security.drafts.operations.MdaProxyOperation;
import com.garnolor.mda.security.drafts.workflow.MdaProxyDraftHistory;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfTransition;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaUserSecurity;
import com.garnolor.mda.security.model.view.MdaProxyDetailView;
import com.garnolor.mda.shared.MdaHistoryAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class MdaProxyDetailDraft extends MdaProxyDraft{

    private final IMdaDetailDraft draftDetail;
    private final MdaUserSecurity identity;
    private final MdaProxySession session;
    private final Collection<MdaProxyDraftHistory> histories = new ArrayList<>();
    private final Collection<IMdaProxyOperation> visibleOperations = new ArrayList<>();
    /**
     * Starts true and is set to false by checkOperationPermissions as soon as one operation fails
     * a check; no code here sets it back to true.
     */
    private boolean viewAllOperations;

    public MdaProxyDetailDraft(IMdaDetailDraft draft, MdaUserSecurity identity, MdaProxySession session) {
        super(draft, identity, session);
        this.draftDetail = draft;
        this.identity = identity;
        this.session = session;
        this.viewAllOperations = true;

        // Must run after draftDetail, identity and session are assigned, because it reads all
        // three to fill visibleOperations and the flag.
        this.checkOperationPermissions();

        for (IMdaDraftHistory history :draft.getHistory()) {
            // Only MOVE entries get a resolved new step and the workflow; every other action is
            // wrapped with both set to null.
            if (history.getAction() == MdaHistoryAction.MOVE) {
                this.histories.add(new MdaProxyDraftHistory(history, this.getWorkflow().getWorkflowStep(history.getNewStep()), this.getWorkflow()));
            } else {
                this.histories.add(new MdaProxyDraftHistory(history, null, null));
            }
        }
    }

    /**
     * The checks run in order: entity view, then row permission, then column permission. The first
     * failure skips the operation and marks the draft as not fully visible. An operation that
     * passes all three is wrapped with a flag telling whether the user may perform its operation
     * type in the draft's current step and workflow.
     */
    private void checkOperationPermissions() {
        for (IMdaOperation<?> operation: this.draftDetail.getOperations()) {
            IMdaEntityId entityId = operation.getType().getEntityId();
            if (!this.session.canViewEntity(entityId)) {
                this.viewAllOperations = false;
                continue;
            }
            boolean canBeDeleted = this.identity.canPerform(operation.getOperationType(), operation.getEntityId(), draftDetail.getWorkflowStep(), draftDetail.getWorkflow());

            MdaProxyEntity entity = this.session.getEntity(entityId);
            Collection<Long> ids;
            // For a merge-instance operation, the row check uses the operation's record ids
            // instead of its involved record ids.
            if (operation.getOperationType() == MdaOperationType.MERGE_INSTANCE) {
                ids = ((IMdaMergeInstanceOperation) operation).getRecordIds();
            } else {
                ids = operation.getInvolvedRecordsIds();
            }

            if (! entity.checkRowPerm(ids)) {
                this.viewAllOperations = false;
                continue;
            }

            Collection<IMdaColumn> columns = operation.getInvolvedColumns();

            if (!entity.checkColumnPerm(columns)) {
                this.viewAllOperations = false;
                continue;
            }

            this.visibleOperations.add(new MdaProxyOperation(operation, canBeDeleted));
        }
    }

    public boolean canViewAllOperations() {
        return this.viewAllOperations;
    }

    public Collection<IMdaProxyOperation> getOperations() {
        return this.visibleOperations;
    }

    public Collection<MdaProxyDraftHistory> getHistory() {
        return this.histories;
    }

    public boolean canDiscard() {
        return this.identity.canDiscardDraft(this.draftDetail.getWorkflow(), this.draftDetail.getWorkflowStep());
    }

    public boolean canPublish() {
        return this.identity.canPublishDraft(this.draftDetail.getWorkflow(), this.draftDetail.getWorkflowStep());
    }

    public void moveDraft(String transitionName, String comment) {
        MdaProxyWfTransition transition = this.getWorkflow().getTransition(transitionName);

        // A missing transition for the given name is reported as a permission error instead of
        // being passed on to the draft.
        if (transition == null) {
            throw new RuntimeException("Permission error for transition: " + transitionName);
        }

        this.draftDetail.move(transition.getTransition(), identity.getIdentity(), comment);
    }

    public void commentDraft(String comment) {
        this.draftDetail.commentDraft(comment, identity.getIdentity());
    }

    public void delete(String comment, boolean moveHistory) {
        // Discarding needs the discard right and, in addition, either no operations at all or all
        // operations visible. For example, a draft with two operations, one of them hidden, cannot
        // be deleted even by a user who has the discard right.
        if (!this.canDiscard()
                || !(this.draftDetail.getOperations().isEmpty() || this.canViewAllOperations())) {
            throw new RuntimeException("Permission error for discard draft.");
        }
        this.draftDetail.delete(identity.getIdentity(), comment, moveHistory);
    }


    public IMdaPublishInfo publish(String comment) {
        // Publishing requires both the publish right and that every operation passed the
        // permission checks.
        if (!this.canPublish() || !this.canViewAllOperations()) {
            throw new RuntimeException("Permission error for publish draft.");
        }
        return this.draftDetail.publish(identity.getIdentity(), comment);
    }

    public MdaProxyPreview previewInfo(){
        // Both preview methods refuse as soon as any operation was hidden, so a preview is built
        // only when every operation passed the checks.
        if(!this.canViewAllOperations())
            throw new RuntimeException("Permission error for draft preview.");

        IMdaPreview preview = this.draftDetail.previewInfo(session.getSecurityProvider(), this.identity.getIdentity());
        return new MdaProxyPreview(preview, this.identity, this.session);
    }

    public MdaProxyPreview preview(MdaProxyDetailView view){
        if(!this.canViewAllOperations())
            throw new RuntimeException("Permission error for draft preview.");

        return view.preview(this.draftDetail);
    }

    /**
     * Asks the underlying draft which operation types are possible for the given entity's row,
     * then keeps only the types the user may perform in the current step. The workflow is taken
     * from that step. For example, if the draft offers three types and the user may perform one of
     * them, a one-element list is returned.
     */
    public Collection<MdaOperationType> getAllowedOperation(IMdaEntityId entityId, long rowId) {
        ArrayList<MdaOperationType> operations = new ArrayList<>();
        IMdaWfStep step = this.draftDetail.getWorkflowStep();
        IMdaWorkflow workflow = step.getWorkflow();
        Collection<MdaOperationType> allowedOperations = this.draftDetail.getAllowedOperation(this.session.getEntity(entityId).getBaseEntity(), rowId, this.session.getSecurityProvider());
        for (MdaOperationType operationType :allowedOperations) {
            if (this.identity.canPerform(operationType, entityId, step, workflow)) {
                operations.add(operationType);
            }
        }
        return operations;
    }

    /**
     * Each added or removed transfer object is wrapped as an input operation. The resulting
     * delegate operations are passed to the underlying draft with the new label, in
     * transfer-object order, and each input is followed directly by its remove-override companion
     * when it has one.
     */
    public void updateDraft(MdaDraftSaveDetailTO draft) {
        if (!this.canViewAllOperations()) {
            throw new RuntimeException("Permission error for edit draft.");
        }
        // naplnime operace
        Collection<IMdaProxyOperation> addedOperations = new ArrayList<>();
        Collection<IMdaProxyOperation> removedOperations = new ArrayList<>();

        for (MdaDraftOperationTO operation: draft.getAddedOperations()) {
            addInputOperation(addedOperations, new MdaProxyInputOperation(operation, this.session));
        }
        for (MdaDraftOperationTO operation: draft.getRemovedOperations()) {
            addInputOperation(removedOperations, new MdaProxyInputOperation(operation, this.session));
        }

        this.draftDetail.updateDraft(draft.getLabel(),
                addedOperations.stream().map(oper -> oper.getDelegateOperation()).collect(Collectors.toList()),
                removedOperations.stream().map(oper -> oper.getDelegateOperation()).collect(Collectors.toList()));

    }

    /**
     * Adds the input operation and, for an edit that both sets and resets overrides, its removal
     * too.
     */
    private static void addInputOperation(Collection<IMdaProxyOperation> operations, MdaProxyInputOperation input) {
        operations.add(input);
        if (input.getRemoveOverrideOperation() != null) {
            operations.add(new MdaProxyOperation(input.getRemoveOverrideOperation(), false));
        }
    }

    public Long getPublishId(){
        return this.draftDetail.getPublishId();
    }

    /**
     * Delegates to the draft to tell whether the record has an operation of the given types.
     */
    public boolean hasRecordOperationType(long recordId, MdaOperationType... types) {
        return draftDetail.hasRecordOperation(recordId, types);
    }
}
