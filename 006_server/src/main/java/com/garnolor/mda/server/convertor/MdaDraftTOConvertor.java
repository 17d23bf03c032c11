/*
 * Turns server-side draft objects (drafts, their operations, history entries, workflow steps and
 * transitions, task handles and publish results) into client transfer objects, and maps operation
 * types both ways between the core enum and the client enum. The public static entry points start
 * from createDraft, which builds a draft descriptor and resolves its current step through
 * createStep and createWorkflow; convertDraftDetail adds operations, history and allowed
 * transitions on top of it. Operations are converted by the nested OperationConvertor visitor,
 * which appends one transfer object per visited operation to a list owned by createOperations.
 * Nothing is kept between calls: every call builds fresh lists and arrays.
 */
package com.garnolor.mda.server.convertor;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaCreatedIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftDescriptorTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftHistoryTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftStepTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftTransitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftValueTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftsTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaPublishInfoTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaTaskHandleTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.IMdaOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaActiveOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaDeleteOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaEditOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaMergeInstanceOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaMergeMastersOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaOwnershipMasterOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaRematchInstanceOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaRematchMasterOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaSplitOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaUnisolateGroupOperationTO;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.operations.IMdaCreateMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaDeleteMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaEditMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaHasColumnsOperation;
import com.garnolor.mda.core.edit.operations.IMdaLoseOwnershipMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaMergeInstanceOperation;
import com.garnolor.mda.core.edit.operations.IMdaMergeMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaRematchInstanceOperation;
import com.garnolor.mda.core.edit.operations.IMdaRematchMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaRemoveActiveOperation;
import com.garnolor.mda.core.edit.operations.IMdaRemoveOverrideOperation;
import com.garnolor.mda.core.edit.operations.IMdaSetActiveOperation;
import com.garnolor.mda.core.edit.operations.IMdaSetOverrideOperation;
import com.garnolor.mda.core.edit.operations.IMdaSplitOperation;
import com.garnolor.mda.core.edit.operations.IMdaTakeOwnershipMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaUnisolateGroupOperation;
import com.garnolor.mda.core.edit.publish.IMdaPublishInfo;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.drafts.MdaProxyDetailDraft;
import com.garnolor.mda.security.drafts.MdaProxyDraft;
import com.garnolor.mda.security.drafts.MdaProxyDrafts;
import com.garnolor.mda.security.drafts.MdaProxyTaskHandle;
import com.garnolor.mda.security.drafts.operations.IMdaProxyOperation;
import com.garnolor.mda.security.drafts.workflow.MdaProxyDraftHistory;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfStep;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWfTransition;
import com.garnolor.mda.security.drafts.workflow.MdaProxyWorkflow;
import com.garnolor.mda.shared.MdaHistoryAction;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.UserTO;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  Converts drafts from internal to TO and vice-versa.
 */
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class MdaDraftTOConvertor {

   /**
    * Builds the full detail view of one draft: the descriptor from createDraft, the converted
    * operations, the history and the allowed transitions, plus the discard, publish and view-all
    * flags copied straight from the draft.
    */
   public static MdaDraftDetailTO convertDraftDetail(MdaProxyDetailDraft draft) {
      MdaDraftDetailTO draftTO = new MdaDraftDetailTO();
      draftTO.setDescriptor(createDraft(draft));
      draftTO.setOperations(createOperations(draft.getOperations()));
      draftTO.setHistories(createHistory(draft.getHistory()));
      final List<MdaDraftTransitionTO> workflowTOS = new ArrayList<>();

      for (MdaProxyWfTransition trans : draft.getAllowedTransitions()) {
         // Origin and target steps are both resolved against the draft's own workflow, not against
         // anything held by the transition, so each step TO carries the draft's workflow name and
         // label.
         workflowTOS.add(new MdaDraftTransitionTO(trans.getName(), trans.getLabel(),
               createStep(trans.getOrigin(), draft.getWorkflow()),
               createStep(trans.getTarget(), draft.getWorkflow())));

      }
      draftTO.setDiscard(draft.canDiscard());
      draftTO.setPublish(draft.canPublish());
      // Passing a zero-length array lets toArray allocate an array of the right runtime type and
      // size; with no allowed transitions the result is an empty array, never null.
      final MdaDraftTransitionTO[] stepArray = workflowTOS.toArray(new MdaDraftTransitionTO[0]);
      draftTO.setAllowedTransitions(stepArray);
      draftTO.setViewAllOperations(draft.canViewAllOperations());
      // A missing publish id is sent as -1L so the client always gets a primitive; for example a
      // publish id of 42 becomes 42L and null becomes -1L.
      draftTO.setPublishId(draft.getPublishId() != null? draft.getPublishId().longValue(): -1L);
      return draftTO;

   }

   /**
    * Converts history entries in the collection's iteration order, wrapping the user name in a
    * UserTO and the time step in a typed data object.
    */
   private static MdaDraftHistoryTO[] createHistory(Collection<MdaProxyDraftHistory> histories) {
      final List<MdaDraftHistoryTO> historiesTO = new ArrayList<>();
      for (MdaProxyDraftHistory history : histories) {
         MdaDraftHistoryTO historyItem = new MdaDraftHistoryTO(new UserTO(history.getUserName()),
               MdaTypedDataObjectTO.objectTo(history.getTimeStep()), history.getAction(), history.getComment());
         // Only MOVE entries get a step, resolved against the workflow stored on that history
         // entry; every other action leaves the step unset.
         if (history.getAction() == MdaHistoryAction.MOVE) {
            historyItem.setStep(createStep(history.getNewStep(), history.getWorkflow()));
         }
         historiesTO.add(historyItem);
      }
      return historiesTO.toArray(new MdaDraftHistoryTO[0]);
   }

   /**
    * Dispatches each proxy's delegate operation to the visitor, which appends its transfer object
    * to operationsTO, so the output keeps the input order.
    */
   private static MdaDraftOperationTO[] createOperations(Collection<IMdaProxyOperation> operations) {
      final List<MdaDraftOperationTO> operationsTO = new ArrayList<>();
      // The visitor writes into this same list, which is why the list is created here and handed
      // to its constructor.
      final OperationConvertor convertor = new OperationConvertor(operationsTO);
      for (IMdaProxyOperation operation : operations) {
         operation.getDelegateOperation().accept(convertor);
         // Relies on the accept call having just appended exactly one element: the last element is
         // the TO for this operation. If a visit appended nothing, the flag would land on the
         // previous TO, or get(-1) would throw on an empty list.
         updateCanBeOperationDeleted(operation, operationsTO.get(operationsTO.size() - 1));
      }
      return operationsTO.toArray(new MdaDraftOperationTO[0]);
   }

   /**
    * Deletability comes from the proxy wrapper, not from the delegate operation that the visitor
    * converted.
    */
   private static void updateCanBeOperationDeleted(IMdaProxyOperation op, MdaDraftOperationTO to) {
      to.setCanBeDeleted(op.canBeDeleted());
   }

   /**
    * Wraps each id in an IdTO, keeping the collection's iteration order; an empty collection gives
    * an empty array.
    */
   private static IdTO[] createIdArray(Collection<Long> ids) {
      final List<IdTO> mdaIdTOS = new ArrayList<>();
      for (Long id : ids) {
         mdaIdTOS.add(new IdTO(id));
      }
      return mdaIdTOS.toArray(new IdTO[0]);
   }

   /**
    * Resolves the label of the matching definition's master id column on the given entity. When
    * the entity has no such column it throws a RuntimeException naming the entity and the column,
    * which aborts the whole operation conversion.
    */
   private static MdaMatchingDefinitionTO convertMatchingDefinition(INmeMatchingOperation.INmeMatchingDefinition matching, IMdaEntityBase<?> entity) {
      String label = entity.getColumn(matching.getMasterIdColumn()).map(IMdaColumn::getLabel)
            .orElseThrow(() -> new RuntimeException("Column not found. Entity='" + entity + "', column='" + matching.getMasterIdColumn() + "'."));
      return new MdaMatchingDefinitionTO(matching.getName(), matching.getMasterIdColumn(), label);
   }

   /**
    * Copies the task handle field by field; the result is sent as its toString text and the
    * enqueue, start and finish timestamps are passed through as they are.
    */
   public static MdaTaskHandleTO convertTaskHandle(MdaProxyTaskHandle taskById) {
      return new MdaTaskHandleTO(taskById.getId(), taskById.getName(), taskById.getResult().toString(),
            taskById.getMessage(), taskById.getEnqueueTimestamp(), taskById.getStartTimestamp(),
            taskById.getFinishTimestamp());
   }

   /**
    * A null collection yields an empty array. The set collapses duplicates, so several core types
    * that map to one client type give a single entry, for example MASTER_EDIT and SET_OVERRIDE
    * both give just EDIT. HashSet iteration means the array order is not fixed.
    */
   public static OperationTO[] convertOperations(Collection<MdaOperationType> operations) {
      Set<OperationTO> operationTOS = new HashSet<>();
      if (operations != null) {
         for (MdaOperationType operation : operations) {
            operationTOS.add(convertOperation(operation));
         }
      }
      return operationTOS.toArray(new OperationTO[0]);
   }

   /**
    * Many-to-one mapping from core types to client types: the three edit-like types become EDIT,
    * the active pair becomes ACTIVATE and the ownership pair becomes OWNERSHIP. Any core value not
    * listed here throws.
    */
   private static OperationTO convertOperation(MdaOperationType operation) {
      switch (operation) {
         case MASTER_EDIT:
         case SET_OVERRIDE:
         case REMOVE_OVERRIDE:
            return OperationTO.EDIT;
         case MASTER_CREATE:
            return OperationTO.CREATE;
         case MASTER_DELETE:
            return OperationTO.DELETE;
         case SET_ACTIVE:
         case REMOVE_ACTIVE:
            return OperationTO.ACTIVATE;
         case TAKE_OWNERSHIP:
         case LOSE_OWNERSHIP:
            return OperationTO.OWNERSHIP;
         case SPLIT:
            return OperationTO.SPLIT;
         case MERGE_MASTER:
            return OperationTO.MERGE_MASTER;
         case MERGE_INSTANCE:
            return OperationTO.MERGE_INSTANCE;
         case REMATCH_INSTANCE:
            return OperationTO.REMATCH_INSTANCE;
         case REMATCH_MASTER:
            return OperationTO.REMATCH_MASTER;
         case UNISOLATE:
            return OperationTO.UNISOLATE;
         case REMOVE_MATCH:
            return OperationTO.REMOVE_MATCH;
         default:
            throw new RuntimeException("Unexpected operation type: " + operation);
      }
   }

   /**
    * Reverse, one-to-many mapping used to expand a client filter into core types; for example
    * ACTIVATE gives [SET_ACTIVE, REMOVE_ACTIVE], so a round trip of SET_ACTIVE comes back as both.
    * Callers must not add to the result, since neither Arrays.asList nor Collections.singleton
    * supports adding elements.
    */
   public static Collection<MdaOperationType> convertOperation(OperationTO operation) {
      switch (operation) {
         case EDIT:
            return Arrays.asList(MdaOperationType.SET_OVERRIDE, MdaOperationType.REMOVE_OVERRIDE, MdaOperationType.MASTER_EDIT);
         case CREATE:
            return Arrays.asList(MdaOperationType.MASTER_CREATE);
         case DELETE:
            return Arrays.asList(MdaOperationType.MASTER_DELETE);
         case ACTIVATE:
            return Arrays.asList(MdaOperationType.SET_ACTIVE, MdaOperationType.REMOVE_ACTIVE);
         case OWNERSHIP:
            return Arrays.asList(MdaOperationType.TAKE_OWNERSHIP, MdaOperationType.LOSE_OWNERSHIP);
         case REMOVE_MATCH:
            return Collections.singleton(MdaOperationType.REMOVE_MATCH);
         case UNISOLATE:
            return Collections.singleton(MdaOperationType.UNISOLATE);
         case REMATCH_INSTANCE:
            return Collections.singleton(MdaOperationType.REMATCH_INSTANCE);
         case REMATCH_MASTER:
            return Collections.singleton(MdaOperationType.REMATCH_MASTER);
         case MERGE_INSTANCE:
            return Collections.singleton(MdaOperationType.MERGE_INSTANCE);
         case MERGE_MASTER:
            return Collections.singleton(MdaOperationType.MERGE_MASTER);
         case SPLIT:
            return Collections.singleton(MdaOperationType.SPLIT);
         default:
            throw new RuntimeException("Unexpected operation type: " + operation);
      }
   }
   
   /**
    * Visitor that builds one client transfer object per core operation kind and appends it through
    * add to the list it was given.
    */
   private static class OperationConvertor implements IMdaOperation.IOperationVisitor {
      /**
       * Owned by the caller, createOperations, which reads the last element right after each
       * visit.
       */
      private List<MdaDraftOperationTO> operationsTO;

      /**
       * Every visit ends here, so the entity id is always set last from the operation's type. Any
       * entity id set earlier in a visit method, or passed to a TO constructor, is replaced by
       * this value.
       */
      private void add(IMdaOperationTO to, IMdaOperation<?> operation) {
         to.setEntityId(operation.getType().getEntityId().createTO());
         operationsTO.add(new MdaDraftOperationTO(to));
      }

      OperationConvertor(List<MdaDraftOperationTO> operationsTO) {
         this.operationsTO = operationsTO;
      }

      @Override
      public void visit(IMdaEditMasterOperation operation) {
         // Edit of an existing master: for each column it sends the new value together with the
         // current value so the client can show both.
         MdaEditOperationTO to = new MdaEditOperationTO();
         to.setEntityId(operation.getType().getEntityId().createTO());
         to.setId(new IdTO(operation.getRecordId()));
         to.setOperationType(OperationTO.EDIT);
         List<MdaDraftValueTO> valuesTO = new ArrayList<>();
         for (IMdaColumn column : operation.getColumns()) {
            // Both values pass through convertIds with the column's type before they become typed
            // data objects.
            MdaTypedDataObjectTO currentValue = MdaTOConvertor.convertIds(column.getType(), operation.getCurrentValue(column));
            MdaTypedDataObjectTO overrideValue = MdaTOConvertor.convertIds(column.getType(), operation.getValue(column));
            MdaColumnIdTO columnId = new MdaColumnIdTO(column.getName(), column.getLabel());
            MdaDraftValueTO valueTO = MdaDraftValueTO.createSet(columnId, overrideValue, currentValue);
            valuesTO.add(valueTO);
         }
         MdaDraftValueTO[] arrayValuesTO = valuesTO.toArray(new MdaDraftValueTO[0]);
         to.setValues(arrayValuesTO);
         // The cast is needed because the visit parameter is the narrower operation interface,
         // while add needs getType from IMdaOperation.
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaSetOverrideOperation operation) {
         MdaEditOperationTO to = new MdaEditOperationTO();
         to.setNew(false);
         to.setId(new IdTO(operation.getRecordId()));
         to.setValues(createOverrideValues(operation));
         to.setOperationType(OperationTO.EDIT);
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaRemoveOverrideOperation operation) {
         MdaEditOperationTO to = new MdaEditOperationTO();
         to.setNew(false);
         to.setId(new IdTO(operation.getRecordId()));
         List<MdaDraftValueTO> draftValues = new ArrayList<>();
         for (IMdaColumn column : operation.getColumns()) {
            draftValues.add(MdaDraftValueTO.createReset(new MdaColumnIdTO(column.getName(), column.getLabel())));
         }
         to.setValues(draftValues.toArray(new MdaDraftValueTO[0]));
         to.setOperationType(OperationTO.EDIT);
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaSetActiveOperation operation) {
         MdaActiveOperationTO to = new MdaActiveOperationTO();
         to.setRecordId(new IdTO(operation.getRecordId()));
         to.setOverrideValue(operation.getValue());
         to.setEntityId(operation.getType().getEntityId().createTO());
         to.setRemove(false);
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaRemoveActiveOperation operation) {
         MdaActiveOperationTO to = new MdaActiveOperationTO();
         to.setRecordId(new IdTO(operation.getRecordId()));
         to.setOverrideValue(false);
         to.setEntityId(operation.getType().getEntityId().createTO());
         to.setRemove(true);
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaMergeMasterOperation operation) {
         MdaMergeMastersOperationTO to = new MdaMergeMastersOperationTO();
         to.setEntityId(operation.getType().getEntityId().createTO());
         to.setId(new IdTO(operation.getSurvivor()));
         to.setIds(createIdArray(operation.getMergedIds()));
         to.setManualValues(createOverrideValues(operation));
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaMergeInstanceOperation operation) {
         MdaMergeInstanceOperationTO to = new MdaMergeInstanceOperationTO();
         to.setEntityId(operation.getType().getEntityId().createTO());
         to.setMatching(convertMatchingDefinition(operation.getMatchingDefinition(), operation.getType()));
         to.setId(new IdTO(operation.getTargetMasterId()));
         to.setRecordIds(createIdArray(operation.getRecordIds()));
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaSplitOperation operation) {
         MdaSplitOperationTO to = new MdaSplitOperationTO();
         to.setRecordIds(createIdArray(operation.getSplitIds()));
         to.setMatching(convertMatchingDefinition(operation.getMatchingDefinition(), operation.getType()));
         to.setEntityId(operation.getType().getEntityId().createTO());
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaRematchInstanceOperation operation) {
         // Same shape as split, but the ids come from the rematch list.
         MdaRematchInstanceOperationTO to = new MdaRematchInstanceOperationTO();
         to.setRecordIds(createIdArray(operation.getRematchIds()));
         to.setMatching(convertMatchingDefinition(operation.getMatchingDefinition(), operation.getType()));
         to.setEntityId(operation.getType().getEntityId().createTO());
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaRematchMasterOperation operation) {
         MdaRematchMasterOperationTO to = new MdaRematchMasterOperationTO();
         to.setMasterId(new IdTO(operation.getMasterId()));
         to.setEntityId(operation.getType().getEntityId().createTO());
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaUnisolateGroupOperation operation) {
         MdaUnisolateGroupOperationTO to = new MdaUnisolateGroupOperationTO();
         to.setId(new IdTO(operation.getId()));
         to.setMatching(convertMatchingDefinition(operation.getMatchingDefinition(), operation.getType()));
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaCreateMasterOperation operation) {
         MdaEditOperationTO to = new MdaEditOperationTO();
         to.setEntityId(operation.getType().getEntityId().createTO());
         to.setId(new IdTO(operation.getRecordId()));
         to.setParentId(new IdTO(operation.getParentId()));
         to.setOperationType(OperationTO.CREATE);
         to.setNew(true);
         List<MdaDraftValueTO> valuesTO = new ArrayList<>();
         //add record id value
         valuesTO.add(MdaDraftValueTO.createSet(new MdaColumnIdTO("id", "id"),
               MdaTypedDataObjectTO.objectTo(Long.valueOf(operation.getRecordId()), MdaDataTypeTO.LONG_INT),
               null));
         //add values
         for (IMdaColumn column : operation.getColumns()) {
            // A newly created record has no prior value, so the current side of every column entry
            // is null.
            MdaTypedDataObjectTO currentValue = null;
            MdaTypedDataObjectTO overrideValue = MdaTOConvertor.convertIds(column.getType(), operation.getValue(column));
            MdaColumnIdTO columnId = new MdaColumnIdTO(column.getName(), column.getLabel());
            MdaDraftValueTO valueTO = MdaDraftValueTO.createSet(columnId, overrideValue, currentValue);
            valuesTO.add(valueTO);
         }
         MdaDraftValueTO[] arrayValuesTO = valuesTO.toArray(new MdaDraftValueTO[0]);
         to.setValues(arrayValuesTO);
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaDeleteMasterOperation operation) {
         MdaDeleteOperationTO to = new MdaDeleteOperationTO(operation.getEntityId().createTO(), new IdTO(operation.getRecordId()));
         add(to, (IMdaOperation<?>) operation);
      }

      @Override
      public void visit(IMdaTakeOwnershipMasterOperation operation) {
         MdaOwnershipMasterOperationTO to = new MdaOwnershipMasterOperationTO(operation.getEntityId().createTO(), new IdTO(operation.getRecordId()), true);
         add(to, (IMdaOperation<?>) operation);
      }
      @Override
      public void visit(IMdaLoseOwnershipMasterOperation operation) {
         MdaOwnershipMasterOperationTO to = new MdaOwnershipMasterOperationTO(operation.getEntityId().createTO(), new IdTO(operation.getRecordId()), false);
         add(to, (IMdaOperation<?>) operation);
      }
   }

   /**
    * Shared by the set-override and merge-master visits. Unlike the edit-master visit it reads
    * getOverrideValue rather than getValue, pairing each override with the column's current value.
    */
   private static MdaDraftValueTO[] createOverrideValues(IMdaHasColumnsOperation changes) {
      List<MdaDraftValueTO> values = new ArrayList<>();
      for (IMdaColumn column : changes.getColumns()) {
         MdaTypedDataObjectTO value = MdaTOConvertor.convertIds(column.getType(), changes.getOverrideValue(column));
         MdaTypedDataObjectTO originalValue = MdaTOConvertor.convertIds(column.getType(), changes.getCurrentValue(column));
         values.add(MdaDraftValueTO.createSet(new MdaColumnIdTO(column.getName(), column.getLabel()), value, originalValue));
      }
      return values.toArray(new MdaDraftValueTO[0]);
   }

   /**
    * Converts each draft in iteration order. The count is reported separately from the descriptors
    * array; Math.toIntExact throws ArithmeticException if it does not fit in an int.
    */
   public static MdaDraftsTO convertDrafts(MdaProxyDrafts drafts) {
      Collection<MdaDraftDescriptorTO> draftsTO = new ArrayList<>();
      for (MdaProxyDraft draft : drafts.getDrafts()) {
         draftsTO.add(createDraft(draft));
      }

      MdaDraftDescriptorTO[] descriptorTOS = draftsTO.toArray(new MdaDraftDescriptorTO[0]);
      return new MdaDraftsTO(descriptorTOS, Math.toIntExact(drafts.getCount()));
   }

   /**
    * The step is always resolved against the draft's own workflow; convertDraftDetail and
    * convertDrafts both use this for descriptors.
    */
   public static MdaDraftDescriptorTO createDraft(MdaProxyDraft draft) {
      return new MdaDraftDescriptorTO(draft.getId(), draft.getLabel(),
            draft.getUserName(), draft.getTimeCreate(),
            draft.getLastChange(), createStep(draft.getWorkflowStep(), draft.getWorkflow()),
            draft.getCustomField());
   }

   /**
    * Only the workflow's name and label reach the client.
    */
   private static MdaDraftWorkflowTO createWorkflow(MdaProxyWorkflow workflow) {
      return new MdaDraftWorkflowTO(workflow.getName(), workflow.getLabel());
   }

   /**
    * Each call builds a new workflow TO, so steps never share a workflow object even when they
    * belong to the same workflow.
    */
   public static MdaDraftStepTO createStep(MdaProxyWfStep step, MdaProxyWorkflow workflow) {
      return new MdaDraftStepTO(step.getName(), step.getLabel(), createWorkflow(workflow));
   }

   /**
    * Keeps the input order; an empty collection gives a wrapper around an empty array.
    */
   public static MdaDraftWorkflowsTO convertWorkflows(Collection<MdaProxyWorkflow> workflows) {
      ArrayList<MdaDraftWorkflowTO> workflowsTO = new ArrayList<>();
      for (MdaProxyWorkflow workflow : workflows) {
         workflowsTO.add(createWorkflow(workflow));
      }
      MdaDraftWorkflowTO[] mdaDraftWorkflowTOS = workflowsTO.toArray(new MdaDraftWorkflowTO[0]);
      return new MdaDraftWorkflowsTO(mdaDraftWorkflowTOS);
   }

   /**
    * Each created-id entry is sent as a pair of its old and new id, together with the publish
    * state and error message.
    */
   public static MdaPublishInfoTO convertPublishInfo(IMdaPublishInfo publishInfo) {
      ArrayList<MdaCreatedIdTO> idsTO = new ArrayList<>();
      for (IMdaPublishInfo.IMdmCreatedId id : publishInfo.getCreatedIds()) {
         idsTO.add(new MdaCreatedIdTO(new IdTO(id.getOldId()), new IdTO(id.getNewId())));
      }
      return new MdaPublishInfoTO(publishInfo.getState(), publishInfo.getErrorMessage(), idsTO.toArray(new MdaCreatedIdTO[0]));
   }

}
