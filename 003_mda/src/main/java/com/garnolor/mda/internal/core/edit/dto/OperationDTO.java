/*
 * JSON form of one draft operation: the entity id under "en" plus one operation-kind field under
 * its own short key. Each converting constructor fills the entity id and exactly the field for its
 * operation kind, leaving every other field null. Because nulls are not written, a serialized
 * operation has two keys, for example "en" and "sov" for a set-override. On read, Jackson fills
 * the same shape through the no-argument constructor, and the getters expose which kind is
 * present.
 */
package com.garnolor.mda.internal.core.edit.dto;

import com.garnolor.mda.core.edit.operations.IMdaCreateMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaDeleteMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaEditMasterOperation;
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
import com.garnolor.mda.internal.core.edit.dto.operations.CreateMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.DeleteMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.EditMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.LoseOwnershipDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.MergeInstanceDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.MergeMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RematchInstanceDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RematchMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RemoveActiveDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RemoveOverrideDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.SetActiveDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.SetOverrideDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.SplitDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.TakeOwnershipDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.UnisolateGroupDTO;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Applies to every field, so only the populated operation key and "en" reach the JSON. The short
 * keys are the stored format: changing one means JSON written with the old key no longer binds to
 * that field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OperationDTO {

    /**
     * Filled by every converting constructor from the operation type's entity id. MdaDraftUtils
     * reads it unconditionally when rebuilding, so "en" must be present in any JSON being read.
     */
    @JsonProperty("en")
    private EntityIdDTO entityId;

    /**
     * From here on there is one field per operation kind, and a DTO built by these constructors
     * has exactly one of them non-null.
     */
    @JsonProperty("sov")
    private SetOverrideDTO setOverride;

    @JsonProperty("rov")
    private RemoveOverrideDTO removeOverride;

    @JsonProperty("mm")
    private MergeMasterDTO mergeMaster;

    @JsonProperty("mi")
    private MergeInstanceDTO mergeInstance;

    @JsonProperty("sp")
    private SplitDTO split;

    @JsonProperty("un")
    private UnisolateGroupDTO unisolate;

    @JsonProperty("re")
    private RematchInstanceDTO rematchInstance;

    @JsonProperty("rm")
    private RematchMasterDTO rematchMaster;

    @JsonProperty("sa")
    private SetActiveDTO setActive;

    @JsonProperty("ra")
    private RemoveActiveDTO removeActive;

    @JsonProperty("tm")
    private TakeOwnershipDTO takeOwnership;

    @JsonProperty("lm")
    private LoseOwnershipDTO loseOwnership;

    @JsonProperty("cm")
    private CreateMasterDTO createMaster;

    @JsonProperty("dm")
    private DeleteMasterDTO deleteMaster;

    @JsonProperty("em")
    private EditMasterDTO editMaster;


    /**
     * Java picks the overload by the argument's compile-time type, so the caller must pass the
     * operation typed as the specific interface for its kind.
     */
    public OperationDTO(IMdaSetOverrideOperation setOverrideOperation) {
        entityId = new EntityIdDTO(setOverrideOperation.getType().getEntityId());
        setOverride = new SetOverrideDTO(setOverrideOperation);
    }

    /**
     * Override set and removal use separate keys, "sov" and "rov", so the reader can tell them
     * apart without inspecting the payload.
     */
    public OperationDTO(IMdaRemoveOverrideOperation removeOverrideOperation) {
        entityId = new EntityIdDTO(removeOverrideOperation.getType().getEntityId());
        removeOverride = new RemoveOverrideDTO(removeOverrideOperation);
    }

    public OperationDTO(IMdaMergeMasterOperation mergeMasterOperation) {
        entityId = new EntityIdDTO(mergeMasterOperation.getType().getEntityId());
        mergeMaster =  new MergeMasterDTO(mergeMasterOperation);
    }

    /**
     * Merge of an instance goes under "mi", while merging masters uses "mm", even though both
     * build from a merge operation.
     */
    public OperationDTO(IMdaMergeInstanceOperation mergeInstanceOperation) {
        entityId = new EntityIdDTO(mergeInstanceOperation.getType().getEntityId());
        mergeInstance = new MergeInstanceDTO(mergeInstanceOperation);
    }

    public OperationDTO(IMdaSplitOperation splitOperation) {
        entityId = new EntityIdDTO(splitOperation.getType().getEntityId());
        split = new SplitDTO(splitOperation);
    }

    /**
     * The unisolate payload is stored under "un" in the field named unisolate.
     */
    public OperationDTO(IMdaUnisolateGroupOperation unisolateOperation) {
        entityId = new EntityIdDTO(unisolateOperation.getType().getEntityId());
        unisolate = new UnisolateGroupDTO(unisolateOperation);
    }

    /**
     * Instance rematch is stored under "re" and master rematch under "rm"; the two overloads
     * differ only in interface type and target field.
     */
    public OperationDTO(IMdaRematchInstanceOperation rematchOperation) {
        entityId = new EntityIdDTO(rematchOperation.getType().getEntityId());
        rematchInstance = new RematchInstanceDTO(rematchOperation);
    }

    public OperationDTO(IMdaRematchMasterOperation rematchOperation) {
        entityId = new EntityIdDTO(rematchOperation.getType().getEntityId());
        rematchMaster = new RematchMasterDTO(rematchOperation);
    }

    /**
     * Setting and removing the active state use "sa" and "ra" respectively.
     */
    public OperationDTO(IMdaSetActiveOperation setActiveOperation) {
        entityId = new EntityIdDTO(setActiveOperation.getType().getEntityId());
        setActive = new SetActiveDTO(setActiveOperation);
    }

    public OperationDTO(IMdaRemoveActiveOperation removeActiveOperation) {
        entityId = new EntityIdDTO(removeActiveOperation.getType().getEntityId());
        removeActive = new RemoveActiveDTO(removeActiveOperation);
    }

    /**
     * Taking and losing ownership of a master are written under "tm" and "lm".
     */
    public OperationDTO(IMdaTakeOwnershipMasterOperation takeOwnershipOperation) {
        entityId = new EntityIdDTO(takeOwnershipOperation.getType().getEntityId());
        takeOwnership = new TakeOwnershipDTO(takeOwnershipOperation);
    }

    public OperationDTO(IMdaLoseOwnershipMasterOperation loseOwnershipOperation) {
        entityId = new EntityIdDTO(loseOwnershipOperation.getType().getEntityId());
        loseOwnership = new LoseOwnershipDTO(loseOwnershipOperation);
    }

    /**
     * Creating, deleting and editing a master use "cm", "dm" and "em".
     */
    public OperationDTO(IMdaCreateMasterOperation createMasterOperation) {
        entityId = new EntityIdDTO(createMasterOperation.getType().getEntityId());
        createMaster = new CreateMasterDTO(createMasterOperation);
    }

    public OperationDTO(IMdaDeleteMasterOperation deleteMasterOperation) {
        entityId = new EntityIdDTO(deleteMasterOperation.getType().getEntityId());
        deleteMaster = new DeleteMasterDTO(deleteMasterOperation);
    }

    public OperationDTO(IMdaEditMasterOperation editMasterOperation) {
        entityId = new EntityIdDTO(editMasterOperation.getType().getEntityId());
        editMaster = new EditMasterDTO(editMasterOperation);
    }

    /**
     * Non-null for DTOs built by the converting constructors; for a read DTO it is whatever "en"
     * held, or null if the key was absent.
     */
    public EntityIdDTO getEntityId() {
        return entityId;
    }

    /**
     * These getters return null for every operation kind except the one that was set, so a reader
     * can find the kind by testing each for non-null.
     */
    public SetOverrideDTO getSetOverride() {
        return setOverride;
    }

    public RemoveOverrideDTO getRemoveOverride() {
        return removeOverride;
    }

    public MergeMasterDTO getMergeMaster() {
        return mergeMaster;
    }

    public MergeInstanceDTO getMergeInstance() {
        return mergeInstance;
    }

    public SplitDTO getSplit() {
        return split;
    }

    public UnisolateGroupDTO getUnisolate() {
        return unisolate;
    }

    public RematchInstanceDTO getRematchInstance() {
        return rematchInstance;
    }

    public RematchMasterDTO getRematchMaster() {
        return rematchMaster;
    }

    public SetActiveDTO getSetActive() {
        return setActive;
    }

    public RemoveActiveDTO getRemoveActive() {
        return removeActive;
    }

    public TakeOwnershipDTO getTakeOwnership() {
        return takeOwnership;
    }

    public LoseOwnershipDTO getLoseOwnership() {
        return loseOwnership;
    }

    public CreateMasterDTO getCreateMaster() {
        return createMaster;
    }

    public DeleteMasterDTO getDeleteMaster() {
        return deleteMaster;
    }

    public EditMasterDTO getEditMaster() {
        return editMaster;
    }

    /**
     * Used by Jackson when reading, after which only the keys present in the JSON are set and all
     * other fields stay null.
     */
    public OperationDTO() {};
}
