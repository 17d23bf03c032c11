package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaUnisolateGroupOperation;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.Objects;

/**
 * Implementation of {@link IMdaUnisolateGroupOperation}. Use when you want to unisolate a group
 */
public class MdaUnisolateGroupOperation extends MdaOperationWithMasterContext implements IMdaUnisolateGroupOperation {

    /**
     * Id of the group to unisolate.
     */
    private final long id;

    /**
     * @param type
     * @param matching
     * @param id       id of the group
     */
    public MdaUnisolateGroupOperation(IMdaInstanceEntity type,
                                      INmeMatchingOperation.INmeMatchingDefinition matching,
                                      long id) {
        super(type, matching);
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Publishes the unisolation of the group with the instance type and matching definition.
     */
    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        publishAction.addUnisolateGroupOperation(getNmeInstanceType(), id, getMatchingDefinition());
    }

    @Override
    public OperationDTO serialize() {
        return new OperationDTO(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaUnisolateGroupOperation)) {
            return false;
        }
        if (!super.equals(o)) return false;

        return id == ((MdaUnisolateGroupOperation) o).id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), id);
    }
}
