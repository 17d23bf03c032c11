// Stand-in for the maker's MDM engine API: record counts of the model's entities.
package com.garnolor.nme.core.model.statistics;

import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeSourceSystem;

import java.util.Map;

public interface INmeModelStatistics {

    Map<INmeInstanceEntity, INmeModelStatisticsInstanceEntity> getInstanceStatistics() throws NmeException;

    Map<INmeMasterEntity, INmeModelStatisticsDetail> getMasterStatistics() throws NmeException;

    /**
     * Counts of an instance entity, in total and by source system.
     */
    interface INmeModelStatisticsInstanceEntity {

        long getActiveTotal();

        long getInactiveTotal();

        Map<INmeSourceSystem, INmeModelStatisticsDetail> getDetails();
    }
}
