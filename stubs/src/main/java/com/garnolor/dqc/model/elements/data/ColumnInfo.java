// Stand-in for the maker's data model library: a column of a record format.
package com.garnolor.dqc.model.elements.data;

import com.garnolor.dqc.commons.type.DataTypeEnum;

public class ColumnInfo {

    private final DataTypeEnum type;
    private final String name;
    private final AccessMode accessMode;

    public ColumnInfo(DataTypeEnum type, String name, AccessMode accessMode) {
        this.type = type;
        this.name = name;
        this.accessMode = accessMode;
    }

    public DataTypeEnum getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public AccessMode getAccessMode() {
        return accessMode;
    }
}
