/*
 * Shared base for operations on instance entities that need a matching definition. It stores the
 * entity type and the definition, and gives subclasses the NME instance entity through
 * getNmeInstanceType. Its equals and hashCode compare the definition by name only, and subclasses
 * call them before comparing their own fields.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaOperationWithMatching;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.Objects;

/**
 * Implementation of context used for operations which require matching
 */
abstract class MdaOperationWithMasterContext implements IMdaOperationWithMatching {

    private IMdaInstanceEntity type;

    private INmeMatchingOperation.INmeMatchingDefinition matchingDefinition;

    protected MdaOperationWithMasterContext(IMdaInstanceEntity type, INmeMatchingOperation.INmeMatchingDefinition matching) {
        this.type = type;
        this.matchingDefinition = matching;
    }

    @Override
    public INmeMatchingOperation.INmeMatchingDefinition getMatchingDefinition() {
        return matchingDefinition;
    }

    @Override
    public IMdaInstanceEntity getType() {
        return type;
    }

    /**
     * Protected, so subclasses can pass the NME-side entity to the publish action without it being
     * part of the public interface.
     */
    protected INmeInstanceEntity getNmeInstanceType() {
        return type.getNmeEntity();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaOperationWithMasterContext)) {
            return false;
        }
        MdaOperationWithMasterContext that = (MdaOperationWithMasterContext) o;
        // Definitions count as equal when their names are equal, whatever other state they hold.
        return Objects.equals(type, that.type) &&
                matchingDefinition.getName().equals(that.matchingDefinition.getName());
    }

    @Override
    public int hashCode() {
        // Hashes the definition's name, matching what equals compares.
        return Objects.hash(type, matchingDefinition == null ? null : matchingDefinition.getName());
    }
}
