/*
 * Pairs a master entity statistic with an instance statistic that may be absent.
 */
package com.garnolor.mda.core.statistic;

import java.util.Optional;

public interface IMdaEntitiesStatistic {

    public IMdaMasterStatistic getMasterStatistic();

    public Optional<IMdaInstanceStatistic> getInstanceStatistic();

}
