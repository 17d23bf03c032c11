/*
 * Holds one column condition: the constructor captures the column, operator, case-sensitivity flag
 * and comparison value, and the four getters return them unchanged. Nothing is checked, so a null
 * column, operator or value reaches callers as is.
 */
package com.garnolor.mda.internal.core.filters;

import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;

public class MdaColumnFilter implements IMdaColumnFilter {

    private IMdmFilterColumn column;
    private String operator;
    private boolean caseSensitive;
    private Object value;


    public MdaColumnFilter(IMdmFilterColumn column, String operator, boolean caseSensitive, Object value) {
        this.column = column;
        this.operator = operator;
        this.caseSensitive = caseSensitive;
        this.value = value;
    }

    @Override
    public IMdmFilterColumn getColumn() {
        return column;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
