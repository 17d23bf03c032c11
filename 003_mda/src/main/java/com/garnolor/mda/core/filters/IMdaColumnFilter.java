package com.garnolor.mda.core.filters;

import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;

/**
 * One condition on a single column, given as a column, an operator string and a value.
 */
public interface IMdaColumnFilter {
    IMdmFilterColumn getColumn();

    String getOperator();

    /**
     * Returns filter value.
     *
     * @return filter value
     */
    Object getValue();

    /**
     * Returns true if is value case sensitive.
     *
     * @return true for case sensitive
     */
    boolean isCaseSensitive();
}
