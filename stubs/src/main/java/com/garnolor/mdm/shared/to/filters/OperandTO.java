// Stand-in for the maker's MDM shared library: an operand of a column filter (a column or a value).
package com.garnolor.mdm.shared.to.filters;

import java.io.Serializable;

public abstract class OperandTO<V, DT, CT> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String columnName;
    private CT type;
    private V value;
    private boolean caseSensitive;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public CT getType() {
        return type;
    }

    public void setType(CT type) {
        this.type = type;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}
