// Stand-in for the maker's issue tracker: what the issue tracker asks of the MDA.
package com.garnolor.epp.mda.data;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.issues.IMdaIssueLabelProvider;

public abstract class ItMdaVisitor {

    /**
     * The entity id as the issue tracker stores it, or null for an unknown entity.
     */
    public abstract String normalizeEntityIdToString(MdaEntityIdTO entity);

    public abstract IEventBus getEventBus();

    public abstract IMdaIssueLabelProvider getMdaIssueLabelProvider();
}
