/*
 * Holds one named, labelled count; the count is a boxed Long, so it can be null.
 */
package com.garnolor.mda.core.statistic;

public interface IMdaSystemStatistic {

    public String getName();

    public Long getCount();

    public String getLabel();

}
