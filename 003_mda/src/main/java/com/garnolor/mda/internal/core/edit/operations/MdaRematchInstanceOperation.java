/*
 * Represents rematching a group of instance records of one entity under a given matching
 * definition. The type and definition come from the MdaOperationWithMasterContext base.
 * addOperation passes the whole id collection to the publish action in a single call, unlike the
 * instance merge, which makes one call per id.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaRematchInstanceOperation;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.Collection;
import java.util.Objects;

/**
 * Implementation of {@link IMdaRematchInstanceOperation}. Use when you want to rematch an instance of entity.
 */
public class MdaRematchInstanceOperation extends MdaOperationWithMasterContext implements IMdaRematchInstanceOperation {

    /**
     * Kept as passed in, not copied, so the same collection object reaches the publish action.
     */
    private Collection<Long> rematchIds;

    /**
     * Constructor for rematch instance operation
     *
     * @param type
     * @param matching
     * @param rematchIds record ids to rematch
     */
    public MdaRematchInstanceOperation(IMdaInstanceEntity type,
                                       INmeMatchingOperation.INmeMatchingDefinition matching,
                                       Collection<Long> rematchIds) {
        super(type, matching);
        this.rematchIds = rematchIds;
    }

    @Override
    public Collection<Long> getRematchIds() {
        return rematchIds;
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        publishAction.addRematchInstanceOperation(getNmeInstanceType(), rematchIds, getMatchingDefinition());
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
        if (!(o instanceof MdaRematchInstanceOperation)) {
            return false;
        }
        // The base checks type and matching-definition name first; only then are the id
        // collections compared.
        if(!super.equals(o)) return false;

        MdaRematchInstanceOperation that = (MdaRematchInstanceOperation) o;
        return Objects.equals(rematchIds, that.rematchIds);
    }

    @Override
    public int hashCode() {
        // Includes the base hash so that operations which are equal under equals get equal hash
        // codes.
        return Objects.hash(super.hashCode(),rematchIds);
    }
}
