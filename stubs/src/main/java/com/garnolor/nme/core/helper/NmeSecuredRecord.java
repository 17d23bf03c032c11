// Stand-in for the maker's MDM engine API: a record view that hides the values of columns the user may not see.
package com.garnolor.nme.core.helper;

import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.util.function.Predicate;

public class NmeSecuredRecord {

    private final INmeRecordBase record;
    private final Predicate<String> canViewColumn;
    private final Object hiddenValue;

    /**
     * @param record        the record read
     * @param canViewColumn tells by column name whether its value may be shown
     * @param hiddenValue   value given instead of a hidden column's value
     */
    public NmeSecuredRecord(INmeRecordBase record, Predicate<String> canViewColumn, Object hiddenValue) {
        this.record = record;
        this.canViewColumn = canViewColumn;
        this.hiddenValue = hiddenValue;
    }

    public long getId() {
        return record.getId();
    }

    public Object getValue(String columnName) {
        return canViewColumn.test(columnName) ? record.getValue(columnName) : hiddenValue;
    }
}
