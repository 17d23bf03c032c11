/*
 * Describes a rematch of a single master record of an entity and holds only the entity id and the
 * master id. getId returns the master id and getCount is fixed at 1, unlike the array-based
 * operations, whose count is the array length. Equality and the hash code both use exactly these
 * two fields.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Objects;

public class MdaRematchMasterOperationTO implements IMdaOperationTO {

    private static final long serialVersionUID = 8092059757611488319L;

    private static final OperationTO OPERATION_TYPE = OperationTO.REMATCH_MASTER;

    private IdTO masterId;
    private MdaEntityIdTO entity;

    public MdaRematchMasterOperationTO() {
        // nothing
    }

    @Override
    public MdaEntityIdTO getEntityId() {
        return entity;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public IdTO getMasterId() {
        return masterId;
    }

    /**
     * Writes the same field as setEntityId, so either setter has the same effect.
     */
    public void setEntity(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public void setMasterId(IdTO masterId) {
        this.masterId = masterId;
    }

    @Override
    public IdTO getId() {
        return masterId;
    }

    /**
     * Takes the entity first and then the master id; the no-argument constructor leaves both null
     * until the setters run.
     */
    public MdaRematchMasterOperationTO(MdaEntityIdTO entity, IdTO masterId) {
        this.entity = entity;
        this.masterId = masterId;
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public long getCount() {
        // There is one master per operation, so the count is constant whatever masterId holds,
        // even when it is null.
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdaRematchMasterOperationTO)) return false;
        MdaRematchMasterOperationTO that = (MdaRematchMasterOperationTO) o;
        return Objects.equals(entity, that.entity) && Objects.equals(masterId, that.masterId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode maps null to 0, so a default-constructed instance hashes to 31*0 + 0 =
        // 0 without throwing.
        int result = Objects.hashCode(entity);
        result = 31 * result + Objects.hashCode(masterId);
        return result;
    }
}
