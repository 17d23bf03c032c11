// Stand-in for the maker's MDM engine API: an overridden column with its value before and after.
package com.garnolor.nme.core.model;

public class NmeOverrideColumnValue {

    private final INmeColumnBase column;
    private final Object oldValue;
    private final Object newValue;

    public NmeOverrideColumnValue(INmeColumnBase column, Object oldValue, Object newValue) {
        this.column = column;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public INmeColumnBase getColumn() {
        return column;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
