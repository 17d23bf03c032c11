/*
 * Extends the entity id with a default conversion to its transfer object.
 */
package com.garnolor.mda.core.model;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.nme.core.mda.api.IMdmEntityId;

public interface IMdaEntityId extends IMdmEntityId {

    default MdaEntityIdTO createTO() {
        // Each call creates a new transfer object from type, master layer and name, in that order.
        return new MdaEntityIdTO(getType(), getMasterLayer(), getName());
    }
}
