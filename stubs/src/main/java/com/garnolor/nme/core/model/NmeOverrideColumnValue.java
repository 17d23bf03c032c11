// Stand-in for the maker's MDM engine API: an overridden column with its new value.
package com.garnolor.nme.core.model;

public class NmeOverrideColumnValue {

    private final INmeColumnBase column;
    private final Object newValue;

    /**
     * The old value is not kept: the publish reads only the column and its new value.
     */
    public NmeOverrideColumnValue(INmeColumnBase column, Object oldValue, Object newValue) {
        this.column = column;
        this.newValue = newValue;
    }

    public INmeColumnBase getColumn() {
        return column;
    }

    public Object getNewValue() {
        return newValue;
    }
}
