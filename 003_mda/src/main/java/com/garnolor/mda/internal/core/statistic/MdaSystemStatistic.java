/*
 * Holds one named system-wide count with a display label, all set in the constructor.
 */
package com.garnolor.mda.internal.core.statistic;

import com.garnolor.mda.core.statistic.IMdaSystemStatistic;

public class MdaSystemStatistic implements IMdaSystemStatistic {

    private String name;
    /**
     * Boxed Long, so a null count can be stored and passed on unchanged by getCount.
     */
    private Long count;
    private String label;

    public MdaSystemStatistic(String name, Long count, String label) {
        this.name = name;
        this.count = count;
        this.label = label;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public Long getCount() {
        return count;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
