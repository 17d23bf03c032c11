// Stand-in for the maker's data model library: a column of a record format.
package com.garnolor.dqc.model.elements.data;

import com.garnolor.dqc.commons.type.DataTypeEnum;

public class ColumnInfo {

    private final DataTypeEnum type;

    /**
     * Only the type is kept: the record format reads nothing else.
     */
    public ColumnInfo(DataTypeEnum type, String name, AccessMode accessMode) {
        this.type = type;
    }

    public DataTypeEnum getType() {
        return type;
    }
}
