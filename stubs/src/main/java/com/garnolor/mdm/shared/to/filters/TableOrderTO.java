// Stand-in for the maker's MDM shared library: one sort order of a table filter.
package com.garnolor.mdm.shared.to.filters;

import java.io.Serializable;

public abstract class TableOrderTO<CT> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String columnName;
    private CT type;
    private boolean desc;

    public TableOrderTO() {
    }

    public TableOrderTO(String columnName, CT type, boolean desc) {
        this.columnName = columnName;
        this.type = type;
        this.desc = desc;
    }

    public String getColumnName() {
        return columnName;
    }

    public CT getType() {
        return type;
    }

    public boolean isDesc() {
        return desc;
    }
}
