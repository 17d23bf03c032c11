/*
 * Binds the generic entity statistic to master entities and adds no members.
 */
package com.garnolor.mda.core.statistic;

import com.garnolor.mda.core.model.type.IMdaMasterEntity;

public interface IMdaMasterStatistic extends IMdaEntityStatistic<IMdaMasterEntity> {}
