/*
 * Wraps a model statistic in proxy objects: the constructor walks the system statistics and then
 * the entity statistics once, in source order. Each system entry is wrapped on its own, and each
 * entity entry is wrapped with the session so its entities are resolved through it. The getters
 * return these same lists, not copies, so every caller shares them and can change them.
 */
package com.garnolor.mda.security.statistic;

import com.garnolor.mda.core.statistic.IMdaEntitiesStatistic;
import com.garnolor.mda.core.statistic.IMdaStatistic;
import com.garnolor.mda.core.statistic.IMdaSystemStatistic;
import com.garnolor.mda.security.MdaProxySession;

import java.util.ArrayList;

/**
 * Proxy for creating statistics.
 *
 */
public class MdaProxyModelStatistic {

    private final ArrayList<MdaProxyStatisticSystem> systemsStatistic;
    private final ArrayList<MdaProxyStatisticEntities> entityStatistic;


    /**
     * Both collections from modelStatistics are iterated directly, so neither may be null. An
     * empty collection gives an empty list.
     */
    public MdaProxyModelStatistic(IMdaStatistic modelStatistics, MdaProxySession proxySession) {
        this.systemsStatistic = new ArrayList<>();
        for (IMdaSystemStatistic system :modelStatistics.getSystemStatistic()) {
            this.systemsStatistic.add(new MdaProxyStatisticSystem(system));
        }
        this.entityStatistic = new ArrayList<>();
        for (IMdaEntitiesStatistic entity :modelStatistics.getEntityStatistic()) {
            this.entityStatistic.add(new MdaProxyStatisticEntities(entity, proxySession));
        }
    }

    public ArrayList<MdaProxyStatisticSystem> getSystemsStatistic() {
        return systemsStatistic;
    }

    public ArrayList<MdaProxyStatisticEntities> getEntityStatistic() {
        return entityStatistic;
    }

}
