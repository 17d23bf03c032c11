// Stand-in for the maker's MDM engine API: an SQL condition with its parameter values.
package com.garnolor.nme.core.mda.api.filter;

import java.util.Collection;
import java.util.function.Function;

public class MdmSqlCondition implements IMdmEntityFilter.IMdmSqlCondition {

    private final String condition;
    private final Collection<MdmSqlConditionValue> values;
    private final Function<MdmSqlConditionValue, IMdmFilterColumn> columnProvider;

    /**
     * @param columnProvider gives the column a value is compared with
     */
    public MdmSqlCondition(String condition, Collection<MdmSqlConditionValue> values, Function<MdmSqlConditionValue, IMdmFilterColumn> columnProvider) {
        this.condition = condition;
        this.values = values;
        this.columnProvider = columnProvider;
    }

    @Override
    public String getCondition() {
        return condition;
    }

    @Override
    public Collection<MdmSqlConditionValue> getValues() {
        return values;
    }

    @Override
    public IMdmFilterColumn getColumn(MdmSqlConditionValue value) {
        return columnProvider.apply(value);
    }
}
