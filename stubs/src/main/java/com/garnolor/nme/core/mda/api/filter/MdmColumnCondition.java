// Stand-in for the maker's MDM engine API: a condition comparing a column with a value.
package com.garnolor.nme.core.mda.api.filter;

import com.garnolor.dqc.commons.util.Value;

public class MdmColumnCondition implements IMdmEntityFilter.IMdmColumnCondition {

    private final IMdmFilterColumn column;
    private final StorageExpressionOperator operator;
    private final Value<Object> value;
    private final boolean caseSensitive;

    public MdmColumnCondition(IMdmFilterColumn column, StorageExpressionOperator operator, Value<Object> value, boolean caseSensitive) {
        this.column = column;
        this.operator = operator;
        this.value = value;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public IMdmFilterColumn getColumn() {
        return column;
    }

    @Override
    public StorageExpressionOperator getOperator() {
        return operator;
    }

    @Override
    public Value<Object> getValue() {
        return value;
    }

    @Override
    public boolean isCaseSensitive() {
        return caseSensitive;
    }
}
