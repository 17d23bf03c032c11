/*
 * Holds the proxied statistic for one entity's master and, optionally, for its instance. Both
 * source statistics are cast to IMdaEntityStatistic before being wrapped with the session, so a
 * source of another type fails with ClassCastException at construction.
 */
package com.garnolor.mda.security.statistic;

import com.garnolor.mda.core.statistic.IMdaEntitiesStatistic;
import com.garnolor.mda.core.statistic.IMdaEntityStatistic;
import com.garnolor.mda.core.statistic.IMdaInstanceStatistic;
import com.garnolor.mda.security.MdaProxySession;

import java.util.Optional;

public class MdaProxyStatisticEntities {

    private final MdaProxyStatisticEntity master;
    private final Optional<MdaProxyStatisticEntity> instance;


    public MdaProxyStatisticEntities(IMdaEntitiesStatistic entity, MdaProxySession proxySession) {
        this.master = new MdaProxyStatisticEntity((IMdaEntityStatistic) entity.getMasterStatistic(), proxySession);
        final Optional<IMdaInstanceStatistic> instanceStatistic = entity.getInstanceStatistic();
        // An empty Optional stays empty without touching the session; only a present instance
        // statistic is cast and resolved.
        this.instance = instanceStatistic.map(iMdaInstanceStatistic -> new MdaProxyStatisticEntity((IMdaEntityStatistic) iMdaInstanceStatistic, proxySession));
    }

    public MdaProxyStatisticEntity getMaster() {
        return master;
    }

    public Optional<MdaProxyStatisticEntity> getInstance() {
        return instance;
    }
}
