/*
 * Common contract for draft operations: each names the entity it applies to, a record id, its
 * operation type and a count.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;

public interface IMdaOperationTO extends Serializable {

    MdaEntityIdTO getEntityId();

    void setEntityId(MdaEntityIdTO entity);

    IdTO getId();

    OperationTO getOperationType();

    /**
     * @return count represented by this operation
     */
    default long getCount() {
        // Operations that do not override this count as 0; within these operations, delete and
        // edit keep the default.
        return 0L;
    }
}
