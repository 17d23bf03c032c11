// Stand-in for the maker's MDM engine API: a condition that a column holds one of the values.
package com.garnolor.nme.core.mda.api.filter;

import java.util.ArrayList;
import java.util.Collection;

public class MdmInCondition implements IMdmEntityFilter.IMdmInCondition {

    private final IMdmFilterColumn column;
    private final Collection<Object> values = new ArrayList<>();

    public MdmInCondition(IMdmFilterColumn column) {
        this.column = column;
    }

    public void addValue(Object value) {
        values.add(value);
    }

    @Override
    public IMdmFilterColumn getColumn() {
        return column;
    }

    @Override
    public Collection<Object> getValues() {
        return values;
    }
}
