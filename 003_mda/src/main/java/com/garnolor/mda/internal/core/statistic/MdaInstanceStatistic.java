/*
 * Entity statistic for an instance entity; all storage and getters come from MdaEntityStatistic.
 */
package com.garnolor.mda.internal.core.statistic;

import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.statistic.IMdaInstanceStatistic;

public class MdaInstanceStatistic extends MdaEntityStatistic<IMdaInstanceEntity> implements IMdaInstanceStatistic {

    public MdaInstanceStatistic(IMdaInstanceEntity entity, long active, long inactive) {
        super(entity, active, inactive);
    }
}
