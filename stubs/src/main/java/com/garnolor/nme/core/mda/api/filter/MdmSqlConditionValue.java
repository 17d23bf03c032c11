// Stand-in for the maker's MDM engine API: a parameter value of an SQL condition and the column it is compared with.
package com.garnolor.nme.core.mda.api.filter;

public class MdmSqlConditionValue {

    private final Object value;
    private final String columnName;

    public MdmSqlConditionValue(Object value, String columnName) {
        this.value = value;
        this.columnName = columnName;
    }

    public Object getValue() {
        return value;
    }

    public String getColumnName() {
        return columnName;
    }
}
