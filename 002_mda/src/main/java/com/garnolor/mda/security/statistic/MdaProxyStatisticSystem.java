/*
 * Read-only view over one system statistic: each getter forwards to the wrapped object on every
 * call, so its values follow that object's current state instead of a copy.
 */
package com.garnolor.mda.security.statistic;

import com.garnolor.mda.core.statistic.IMdaSystemStatistic;

public class MdaProxyStatisticSystem {

    private IMdaSystemStatistic system;

    public MdaProxyStatisticSystem(IMdaSystemStatistic system) {
        this.system = system;
    }


    public String getName() {
        return system.getName();
    }

    public long getCount() {
        return system.getCount();
    }

    public String getLabel() {
        return system.getLabel();
    }
}
