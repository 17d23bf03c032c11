/*
 * Holds active and inactive counts for one entity, typed by a self-bounded entity type.
 */
package com.garnolor.mda.core.statistic;

import com.garnolor.mda.core.model.type.IMdaEntityBase;

public interface IMdaEntityStatistic<ENTITY extends IMdaEntityBase<ENTITY>> {

    public ENTITY getEntity();

    public long getActive();

    public long getInactive();

}
