/*
 * Stores an entity together with its counts of active and inactive records and exposes them
 * through the statistic interface.
 */
package com.garnolor.mda.internal.core.statistic;

import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.statistic.IMdaEntityStatistic;

/**
 * Package-private generic base; the master and instance statistic classes only fix ENTITY and
 * reuse all of its storage.
 */
class MdaEntityStatistic<ENTITY extends IMdaEntityBase<ENTITY>> implements IMdaEntityStatistic<ENTITY> {

    private ENTITY entity;
    private long active;
    private long inactive;

    MdaEntityStatistic(ENTITY entity, long active, long inactive) {
        this.entity = entity;
        this.active = active;
        this.inactive = inactive;
    }


    @Override
    public ENTITY getEntity() {
        return entity;
    }

    @Override
    public long getActive() {
        return active;
    }

    @Override
    public long getInactive() {
        return inactive;
    }
}
