/*
 * Wraps one draft operation of any kind behind IMdaOperationTO, together with a flag telling
 * whether it can be deleted. Each typed getter casts the held operation to one concrete class,
 * while getOperationType, getEntity and getId delegate to it behind a null check. Equality and
 * hash code depend only on the wrapped operation, so two wrappers that differ only in the flag are
 * equal.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.TOStringBuilder;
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
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;
import java.util.Objects;

public class MdaDraftOperationTO implements Serializable {

    private static final long serialVersionUID = 4514175626585205555L;

    /**
     * Null after the no-argument constructor; getOperationType, getEntity and getId then return
     * null, and the typed getters also return null because casting null always succeeds.
     */
    private IMdaOperationTO currentOperation;
    /**
     * Defaults to false and plays no part in equals or hashCode.
     */
    private boolean canBeDeleted = false;

    public MdaDraftOperationTO() {
    }

    public MdaDraftOperationTO(IMdaOperationTO currentOperation) {
        this.currentOperation = currentOperation;
    }

    /**
     * Returns this so construction and setting can be chained, for example new
     * MdaDraftOperationTO().setOperation(op).
     */
    public MdaDraftOperationTO setOperation(IMdaOperationTO operation) {
        this.currentOperation = operation;
        return this;
    }

    /**
     * The caller must know the operation kind beforehand, for example from getOperationType; if
     * the held object is not an MdaSplitOperationTO this throws ClassCastException, and every
     * typed getter below behaves the same way for its own class.
     */
    public MdaSplitOperationTO getSplit() {
        return (MdaSplitOperationTO) currentOperation;
    }

    public MdaMergeMastersOperationTO getMergeMaster() {
        return (MdaMergeMastersOperationTO) currentOperation;
    }

    public MdaMergeInstanceOperationTO getMergeInstance() {
        return (MdaMergeInstanceOperationTO) currentOperation;
    }

    public MdaUnisolateGroupOperationTO getUnisolate() {
        return (MdaUnisolateGroupOperationTO) currentOperation;
    }

    public MdaRematchInstanceOperationTO getRematchInstance() {
        return (MdaRematchInstanceOperationTO) currentOperation;
    }

    public MdaRematchMasterOperationTO getRematchMaster() {
        return (MdaRematchMasterOperationTO) currentOperation;
    }

    public MdaActiveOperationTO getActive() {
        return (MdaActiveOperationTO) currentOperation;
    }

    public MdaDeleteOperationTO getDelete() {
        return (MdaDeleteOperationTO) currentOperation;
    }

    public MdaOwnershipMasterOperationTO getOwnershipMaster() {
        return (MdaOwnershipMasterOperationTO) currentOperation;
    }

    public MdaEditOperationTO getEdit() {
        return (MdaEditOperationTO) currentOperation;
    }

    public IMdaOperationTO getOperation() {
        return currentOperation;
    }

    /**
     * With no operation set, this returns null instead of throwing NullPointerException; getEntity
     * and getId follow the same pattern.
     */
    public OperationTO getOperationType() {
        return currentOperation == null ? null : currentOperation.getOperationType();
    }

    public MdaEntityIdTO getEntity() {
        return currentOperation == null ? null : currentOperation.getEntityId();
    }

    public IdTO getId() {
        return currentOperation == null ? null : currentOperation.getId();
    }

    public boolean canBeDeleted() {
        return canBeDeleted;
    }

    public void setCanBeDeleted(boolean b) {
        canBeDeleted = b;
    }

    @Override
    public String toString() {

        // Only currentOperation is printed; canBeDeleted is left out.
        TOStringBuilder out = new TOStringBuilder();
        out.addProperty("currentOperation", currentOperation);
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null and accepts subclasses.
        if (!(o instanceof MdaDraftOperationTO)) return false;
        MdaDraftOperationTO that = (MdaDraftOperationTO) o;
        // Objects.equals treats two null operations as equal, so two empty wrappers are equal.
        return Objects.equals(currentOperation, that.currentOperation);
    }

    @Override
    public int hashCode() {
        // For a null operation Objects.hash returns 31, since it hashes a one-element array as 31
        // * 1 + 0.
        return Objects.hash(currentOperation);
    }
}
