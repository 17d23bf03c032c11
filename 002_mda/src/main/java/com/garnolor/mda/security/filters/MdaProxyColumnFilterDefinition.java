/*
 * Read-only view of one column condition: the column name and engine flag come from the filter's
 * column, while the operator, case sensitivity and value come from the filter itself.
 */
package com.garnolor.mda.security.filters;

import com.garnolor.mda.core.filters.IMdaColumnFilter;

public class MdaProxyColumnFilterDefinition {

    private IMdaColumnFilter column;

    public MdaProxyColumnFilterDefinition(IMdaColumnFilter column) {
        this.column = column;
    }


    /**
     * Name of the filtered column
     */
    public String getColumnName() {
        return column.getColumn().getName();
    }

    public String getOperator() {
        return column.getOperator();
    }

    public boolean isCaseSensitive() {
        return column.isCaseSensitive();
    }

    public boolean isEngine() {
        return column.getColumn().isEngine();
    }

    /**
     * Returns whatever the wrapped filter reports; for draft filters this is already the resolved,
     * type-converted value.
     */
    public Object getValue() {
        return column.getValue();
    }
}
