/*
 * Working copy of a stored draft: its operations and history are deserialized at construction and
 * kept in memory. Every state change (discard, move, comment, publish) appends a history entry and
 * then persists the whole serialized history through the draft storage service. Publishing and
 * previewing both create a publish action, feed every pending operation into it and then run it.
 * operationMap is a lazily built index from record id to the operations touching that record.
 * updateDraft clears it, and the next query about a record rebuilds it.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewResult;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.core.edit.publish.IMdaPublishInfo;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.compare.comparer.MdaPreviewInfoComparer;
import com.garnolor.mda.internal.core.edit.publish.MdaPublishInfo;
import com.garnolor.mda.shared.MdaHistoryAction;
import com.garnolor.mda.shared.MdaPublishState;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.exec.NmeTaskResult;
import com.garnolor.nme.core.exec.NmeTaskResultCode;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.mda.INmeMdaService;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.mda.api.drafts.IMdmStoredDraft;
import com.garnolor.nme.core.model.INmeModelServices;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaDetailDraft extends MdaDraft implements IMdaDetailDraft {

    /**
     * Deserialized from the stored definition; updateDraft changes this collection in place.
     */
    private final Collection<IMdaOperation<?>> operations;
    /**
     * Each action appends to this list, which is always stored again as a whole.
     */
    private final Collection<IMdaDraftHistory> history;

    private final IMdaEngine engine;
    private final Long publishId;
    private IMdmDraftServiceApi storage;
    private INmeMdaService nmeMdaService;

    /**
     * map of operation running on records (identified by id)
     */
    private Map<Long, Set<IMdaOperation<?>>> operationMap;

    public MdaDetailDraft(IMdmStoredDraft storageDraft,IMdaEngine engine, IMdmDraftServiceApi draftService, INmeMdaService nmeMdaService) {
        // The superclass receives the engine's workflow manager, which supplies the allowed
        // transitions checked in move.
        super(storageDraft, engine.getDraftManager().getWorkflowManager());
        this.engine = engine;
        this.storage = draftService;
        this.nmeMdaService = nmeMdaService;
        this.operations = MdaDraftUtils.deserializeOperations(storageDraft.getDefinition(), engine);
        this.history = MdaDraftUtils.deserializeHistory(storageDraft.getHistory(), engine);
        this.publishId = storageDraft.getPublishId();
        // Must run after operations is assigned, because the index is built from it.
        setOperationMap();
    }

    @Override
    public Collection<IMdaOperation<?>> getOperations() {
        return this.operations;
    }

    @Override
    public Collection<IMdaDraftHistory> getHistory() {
        return this.history;
    }

    @Override
    public Long getPublishId() {
        return this.publishId;
    }

    @Override
    public void delete(IIdentity identity, String comment, boolean moveHistory) {
        // The entry is appended before serializing so the stored history includes the discard
        // itself; moveHistory is passed on to the storage call.
        this.history.add(new MdaDraftHistory(identity.getName(), new Date(), MdaHistoryAction.DISCARD, comment, this.operations));
        this.storage.deleteDraft(this.getId(), MdaDraftUtils.serializeHistory(this.history), moveHistory);
    }

    @Override
    public void move(IMdaWfTransition transition, IIdentity identity, String comment) {
        // Rejects the transition before the history or storage is touched.
        if (!this.getAllowedTransitions().contains(transition)) {
            throw new RuntimeException("This transitions is not allowed: " + transition.getName());
        }
        // The target step's name is written both into the history entry and to storage as the new
        // step.
        String newStep = transition.getTarget().getName();
        this.history.add(new MdaDraftHistory(identity.getName(), new Date(), MdaHistoryAction.MOVE, newStep, comment, this.operations));
        this.storage.moveDraft(this.getId(), newStep, MdaDraftUtils.serializeHistory(this.history));
    }

    @Override
    public void commentDraft(String comment, IIdentity identity) {
        this.history.add(new MdaDraftHistory(identity.getName(), new Date(), MdaHistoryAction.COMMENT, comment, this.operations));
        this.storage.updateHistory(this.getId(), MdaDraftUtils.serializeHistory(this.history));
    }

    @Override
    public void updateDraft(String label, Collection<IMdaOperation<?>> addedOperations, Collection<IMdaOperation<?>> removedOperations) {
        // Additions are applied before removals, and each operation updates the shared collection
        // itself.
        for (IMdaOperation<?> operation : addedOperations) {
            operation.updateAddOperation(operations);
        }
        for (IMdaOperation<?> operation : removedOperations) {
            operation.updateRemoveOperation(operations);
        }

        // Collects the involved record ids of every remaining operation, not only the changed
        // ones; the set merges duplicates across operations.
        HashSet<Long> involvedRecords = new HashSet<>();
        for(IMdaOperation<?> operation : operations){
            involvedRecords.addAll(operation.getInvolvedRecordsIds());
        }
        // Clears the index so the next record query rebuilds it from the updated operations.
        operationMap = null;
        this.storage.updateDraft(this.getId(), label, MdaDraftUtils.serializeOperations(operations), involvedRecords);
    }

    @Override
    public IMdaPublishInfo publish(IIdentity identity, String comment) {
        // Has three outcomes: a failure to start gives FAIL_PREPARATION, a failure while the task
        // runs or a non-OK result gives FAIL_PROCESS, and success gives OK. In every case a
        // history entry is stored.
        INmeMdaPublishAction publishAction = nmeMdaService.createPublishAction(identity);
        this.addDraft(publishAction);

        INmeTaskHandle taskHandle;

        try {
            taskHandle = publishAction.startPublish();
        } catch (NmeException exception) {
            this.history.add(new MdaDraftHistory(identity.getName(), new Date(), MdaHistoryAction.PUBLISH_FAIL, exception.getMessage(), operations));
            this.storage.updateHistory(this.getId(), MdaDraftUtils.serializeHistory(this.history));

            return new MdaPublishInfo(MdaPublishState.FAIL_PREPARATION, exception.getMessage());
        }

        try {
            // The task id is stored with the draft before waitFor blocks until the task finishes.
            this.storage.startPublish(this.getId(), taskHandle.getId());
            NmeTaskResult taskResult = taskHandle.waitFor();
            if (taskResult.getResultCode() != NmeTaskResultCode.OK) {
                // Turns a non-OK task result into an exception so that the catch below handles it
                // like any other failure, with the task id put in front of the message.
                throw new RuntimeException(taskResult.getException().getMessage());
            }
        } catch (Exception e) {
            this.history.add(new MdaDraftHistory(identity.getName(), new Date(), MdaHistoryAction.PUBLISH_FAIL, taskHandle.getId() + " " + e.getMessage(), operations));
            this.storage.updateHistory(this.getId(), MdaDraftUtils.serializeHistory(this.history));

            return new MdaPublishInfo(MdaPublishState.FAIL_PROCESS, e.getMessage());
        }

        this.history.add(new MdaDraftHistory(identity.getName(), new Date(), MdaHistoryAction.PUBLISH, comment, operations));
        // On success the draft is deleted, and the final history, including the PUBLISH entry, is
        // passed with moveHistory set to true.
        this.storage.deleteDraft(this.getId(), MdaDraftUtils.serializeHistory(this.history), true);

        return new MdaPublishInfo(MdaPublishState.OK, null);
    }

    private void addDraft(INmeMdaPublishAction publishAction) {
        // Every pending operation adds itself to the action, in the collection's iteration order.
        for (IMdaOperation<?> operation : this.operations) {
            operation.addOperation(publishAction);
        }
    }

    private Collection<IMdaInstanceEntity> getInstanceEntities(IMdaSecurityProvider securityProvider) {
        // Keeps only the instance entities the security provider lets the caller view, collected
        // into a new list.
        return this.engine.getInstanceEntities().stream().filter(entity -> {
            if (securityProvider.canViewEntity(entity.getEntityId()))
                return true;
            else
                return false;
        }).collect(Collectors.toList());
    }

    private Collection<IMdaMasterEntity> getMasterEntities(IMdaSecurityProvider securityProvider) {
        // Same filter as for instances, applied to all master entities.
        return this.engine.getAllMasterEntities().stream().filter(entity -> {
            if (securityProvider.canViewEntity(entity.getEntityId()))
                return true;
            else
                return false;
        }).collect(Collectors.toList());
    }

    @Override
    public IMdaPreview previewInfo(IMdaSecurityProvider securityProvider, IIdentity identity) {
        // Runs the NME preview right away and compares the result against the master and instance
        // entities the caller may view.
        final INmeMdaPublishAction publishAction = this.getPreviewPublishAction(identity);

        INmeModelServices.INmePreviewResult preview = this.getNmePreviewResult(publishAction);

        try {
            return MdaPreviewInfoComparer.create(preview, this.getMasterEntities(securityProvider), this.getInstanceEntities(securityProvider), this.engine);
        } catch (Exception e) {
            // Any exception from the comparison surfaces as an unchecked RuntimeException.
            throw new RuntimeException();
        }
    }

    @Override
    public IMdaPreviewResult preview(IIdentity identity, IMdaSecurityProvider securityProvider) {
        // The action and its operations are prepared now, but the NME preview runs only when
        // getResult is called, and again on each call; the entity lists are also filtered again on
        // each call.
        final INmeMdaPublishAction publishAction = this.getPreviewPublishAction(identity);
        return new IMdaPreviewResult() {
            @Override
            public INmeModelServices.INmePreviewResult getResult() {
                return MdaDetailDraft.this.getNmePreviewResult(publishAction);
            }

            @Override
            public Collection<IMdaInstanceEntity> getInstances() {
                return MdaDetailDraft.this.getInstanceEntities(securityProvider);
            }

            @Override
            public Collection<IMdaMasterEntity> getMasters() {
                return MdaDetailDraft.this.getMasterEntities(securityProvider);
            }
        };
    }

    private INmeMdaPublishAction getPreviewPublishAction(IIdentity identity) {
        INmeMdaPublishAction publishAction = nmeMdaService.createPublishAction(identity);
        this.addDraft(publishAction);
        return publishAction;
    }

    private INmeModelServices.INmePreviewResult getNmePreviewResult(INmeMdaPublishAction publishAction) {
        INmeModelServices.INmePreviewResult preview = null;
        try {
            preview = publishAction.preview();
        } catch (NmeException e) {
            // Wraps the checked NmeException, keeping it as the cause.
            throw new RuntimeException(e);
        }
        return preview;
    }

    @Override
    public boolean hasRecordOperation(long recordId, MdaOperationType[] types) {
        // Rebuilds the index if updateDraft has cleared it.
        if (operationMap == null) {
            setOperationMap();
        }
        Set<IMdaOperation<?>> recordOperations = operationMap.get(recordId);
        // A record with no pending operation, or an empty types array, gives false.
        if (recordOperations == null) {
            return false;
        }
        // Returns true as soon as any pending operation on the record matches any requested type.
        for (IMdaOperation op : recordOperations) {
            for (MdaOperationType type : types) {
                if (type.equals(op.getOperationType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get operation that can be doing with item with {@code rowId} in envirotment with defined {@code draft}
     *
     * @param rowId row/record id
     * @return list of operation
     */
    @Override
    public Collection<MdaOperationType> getAllowedOperation(IMdaEntityBase<?> entityBase, long rowId, IMdmSecurityProvider securityProvider) {
        // Copies the entity's allowed operations into a new set so the removals below do not touch
        // the entity's collection.
        Collection<MdaOperationType> allowedOperation = new HashSet<>(entityBase.getAllowedOperation(rowId, securityProvider));

        if (operationMap == null) {
            setOperationMap();
        }

        Set<IMdaOperation<?>> setOperation = operationMap.get(rowId);
        if (setOperation == null) {
            return allowedOperation;
        }
        // Each pending operation removes its whole group. For example, a pending SET_ACTIVE
        // removes both SET_ACTIVE and REMOVE_ACTIVE. The split, merge, rematch, unisolate and
        // remove-match instance operations form one group, and so do the two ownership operations.
        // MERGE_MASTER, REMATCH_MASTER and MASTER_DELETE each remove only themselves, and any
        // other type removes nothing.
        for (IMdaOperation<?> operation : setOperation) {
            MdaOperationType operationType = operation.getOperationType();
            switch (operationType) {
                case SPLIT:
                case MERGE_INSTANCE:
                case REMATCH_INSTANCE:
                case UNISOLATE:
                case REMOVE_MATCH:
                    allowedOperation.removeAll(Arrays.asList(
                        MdaOperationType.SPLIT,
                        MdaOperationType.MERGE_INSTANCE,
                        MdaOperationType.REMATCH_INSTANCE,
                        MdaOperationType.UNISOLATE,
                        MdaOperationType.REMOVE_MATCH));
                    break;
                case MERGE_MASTER:
                    allowedOperation.remove(MdaOperationType.MERGE_MASTER);
                    break;
                case REMATCH_MASTER:
                    allowedOperation.remove(MdaOperationType.REMATCH_MASTER);
                    break;
                case LOSE_OWNERSHIP:
                case TAKE_OWNERSHIP:
                    allowedOperation.removeAll(Arrays.asList(
                        MdaOperationType.LOSE_OWNERSHIP,
                        MdaOperationType.TAKE_OWNERSHIP));
                    break;
                case REMOVE_ACTIVE:
                case SET_ACTIVE:
                    allowedOperation.removeAll(Arrays.asList(
                        MdaOperationType.REMOVE_ACTIVE,
                        MdaOperationType.SET_ACTIVE));
                    break;
                case MASTER_DELETE:
                    allowedOperation.remove(MdaOperationType.MASTER_DELETE);
                    break;
                default:
            }

        }
        return allowedOperation;
    }

    /**
     * Lists each operation under every record id it involves, so an operation touching three
     * records appears in three sets; the sets ignore repeats of the same operation.
     */
    private void setOperationMap() {
        operationMap = new HashMap<>();

        for (IMdaOperation<?> operation : this.operations) {
            Set<Long> involvedRecordsIds = operation.getInvolvedRecordsIds();
            for (Long involvedRecordsId : involvedRecordsIds) {
                Set<IMdaOperation<?>> setOp = operationMap.get(involvedRecordsId);
                if (setOp == null) {
                    operationMap.put(involvedRecordsId, new HashSet<>(Collections.singleton(operation)));
                } else {
                    setOp.add(operation);
                }
            }
        }
    }
}
