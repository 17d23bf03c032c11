/*
 * Gathers named system-level counts and per-entity statistics into two collections.
 */
package com.garnolor.mda.core.statistic;

import java.util.Collection;

public interface IMdaStatistic {

    public Collection<IMdaSystemStatistic> getSystemStatistic();

    public Collection<IMdaEntitiesStatistic> getEntityStatistic();

}
