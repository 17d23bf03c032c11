/*
 * Holds, for one entity, the statistic of its master entity and, when there is one, the statistic
 * of its instance entity. Both are fixed by the constructor and returned as given.
 */
package com.garnolor.mda.internal.core.statistic;

import com.garnolor.mda.core.statistic.IMdaEntitiesStatistic;
import com.garnolor.mda.core.statistic.IMdaInstanceStatistic;
import com.garnolor.mda.core.statistic.IMdaMasterStatistic;

import java.util.Optional;

public class MdaEntitiesStatistic implements IMdaEntitiesStatistic {

    private IMdaMasterStatistic masterStatistic;
    /**
     * An empty Optional stands for no instance statistic; the constructor does not replace a null
     * Optional.
     */
    private Optional<IMdaInstanceStatistic> instanceStatistic;

    public MdaEntitiesStatistic(
            IMdaMasterStatistic masterStatistic,
            Optional<IMdaInstanceStatistic> instanceStatistic) {
        this.masterStatistic = masterStatistic;
        this.instanceStatistic = instanceStatistic;
    }


    @Override
    public IMdaMasterStatistic getMasterStatistic() {
        return masterStatistic;
    }

    @Override
    public Optional<IMdaInstanceStatistic> getInstanceStatistic() {
        return instanceStatistic;
    }
}
