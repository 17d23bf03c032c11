/*
 * Entity statistic for a master entity; all storage and getters come from MdaEntityStatistic.
 */
package com.garnolor.mda.internal.core.statistic;

import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.statistic.IMdaMasterStatistic;

public class MdaMasterStatistic extends MdaEntityStatistic<IMdaMasterEntity> implements IMdaMasterStatistic {

    public MdaMasterStatistic(IMdaMasterEntity entity, long active, long inactive) {
        super(entity, active, inactive);
    }
}
