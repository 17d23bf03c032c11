/*
 * Top-level result that collects system-wide statistics and per-entity statistics, each filled in
 * through its own setter.
 */
package com.garnolor.mda.internal.core.statistic;

import com.garnolor.mda.core.statistic.IMdaEntitiesStatistic;
import com.garnolor.mda.core.statistic.IMdaStatistic;
import com.garnolor.mda.core.statistic.IMdaSystemStatistic;

import java.util.Collection;

public class MdaStatistic implements IMdaStatistic {

    /**
     * Both collections stay null until their setter is called, and the getters return the stored
     * references as they are.
     */
    private Collection<IMdaSystemStatistic> systemStatistic;
    private Collection<IMdaEntitiesStatistic> entityStatistic;

    public void setEntityStatistic(Collection<IMdaEntitiesStatistic> entityStatistic) {
        this.entityStatistic = entityStatistic;
    }

    public void setSystemStatistic(Collection<IMdaSystemStatistic> systemStatistic) {
        this.systemStatistic = systemStatistic;
    }

    @Override
    public Collection<IMdaSystemStatistic> getSystemStatistic() {
        return systemStatistic;
    }

    @Override
    public Collection<IMdaEntitiesStatistic> getEntityStatistic() {
        return entityStatistic;
    }
}
