/*
 * Read-only listing of AI matching information with one entry per entity; each nested entry gives
 * the entity id, its status, a label and the columns used for matching.
 */
package com.garnolor.mda.core.ai.iface;

import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;

import java.util.Collection;
import java.util.List;

public interface IAimMatchingsInfo {
    List<IMdaAiMatchingInfo> getInfoList();

    interface IMdaAiMatchingInfo {
        IMdaEntityId getEntityId();

        IAimStatus getStatus();

        String getLabel();

        Collection<IMdaColumn> getMatchingColumns();
    }
}
