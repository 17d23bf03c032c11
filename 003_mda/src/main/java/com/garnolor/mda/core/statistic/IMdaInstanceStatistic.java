/*
 * Binds the generic entity statistic to instance entities and adds no members.
 */
package com.garnolor.mda.core.statistic;

import com.garnolor.mda.core.model.type.IMdaInstanceEntity;

public interface IMdaInstanceStatistic extends IMdaEntityStatistic<IMdaInstanceEntity> {}
