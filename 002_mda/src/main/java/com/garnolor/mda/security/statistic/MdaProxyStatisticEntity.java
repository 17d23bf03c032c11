/*
 * Copies one entity statistic's active and inactive counts, and resolves its entity through the
 * proxy session by entity id, so the result refers to the session's proxy entity rather than the
 * core one.
 */
package com.garnolor.mda.security.statistic;

import com.garnolor.mda.core.statistic.IMdaEntityStatistic;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;

public class MdaProxyStatisticEntity {

    private final MdaProxyEntity entity;
    private final long active;
    private final long inactive;

    public MdaProxyStatisticEntity(IMdaEntityStatistic<?> entityStatistic, MdaProxySession proxySession) {

        // The lookup runs once here; whatever the session returns is stored and returned unchanged
        // by getEntity.
        this.entity = proxySession.getEntity(entityStatistic.getEntity().getEntityId(), false);
        this.active = entityStatistic.getActive();
        this.inactive = entityStatistic.getInactive();
    }

    public MdaProxyEntity getEntity() {
        return entity;
    }

    public long getActive() {
        return active;
    }

    public long getInactive() {
        return inactive;
    }

}
