/*
 * Bundles a model statistic as two arrays, one of per-entity statistics and one of system table
 * statistics. Both are filled through setters after construction.
 */
package com.garnolor.mda.client.services.to.data.statistic;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Model statistic.
 *
 */
public class MdaModelStatisticTO extends MdaServiceCallTO {

    /**
     * Stays null until setEntityStatistic is called, and the getter hands back the same array
     * reference it was given.
     */
    MdaModelStatisticEntityTO[] entityStatistic;

    MdaModelStatisticSystemTO[] systemStatistic;

    public MdaModelStatisticEntityTO[] getEntityStatistic() {
        return entityStatistic;
    }

    public void setEntityStatistic(MdaModelStatisticEntityTO[] entityStatistic) {
        this.entityStatistic = entityStatistic;
    }

    public MdaModelStatisticSystemTO[] getSystemStatistic() {
        return systemStatistic;
    }

    public void setSystemStatistic(MdaModelStatisticSystemTO[] systemStatistic) {
        this.systemStatistic = systemStatistic;
    }
}
