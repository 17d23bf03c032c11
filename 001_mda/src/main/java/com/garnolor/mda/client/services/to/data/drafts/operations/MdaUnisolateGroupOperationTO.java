/*
 * Describes lifting the isolation of one group within an entity, under a matching definition kept
 * by the superclass, identified by a single id. The id sits in its own field with a public setter.
 * Equality combines the superclass check with that id.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Objects;

public class MdaUnisolateGroupOperationTO extends MdaOperationWithMatchingTO {

    private static final long serialVersionUID = -3124836361034091577L;

    private static final OperationTO OPERATION_TYPE = OperationTO.UNISOLATE;

    private IdTO id;

    public MdaUnisolateGroupOperationTO() {

    }

    public MdaUnisolateGroupOperationTO(MdaEntityIdTO entity, MdaMatchingDefinitionTO matching, IdTO id) {
        super(entity, matching);
        this.id = id;
    }

    @Override
    public IdTO getId() {
        return id;
    }

    public void setId(IdTO id) {
        this.id = id;
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdaUnisolateGroupOperationTO)) return false;
        if (!super.equals(o)) return false;
        MdaUnisolateGroupOperationTO that = (MdaUnisolateGroupOperationTO) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the superclass hash and the id into one value, so both the matching
        // state and the id shape it. A null id is accepted.
        return Objects.hash(super.hashCode(), id);
    }
}
