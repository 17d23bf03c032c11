// Stand-in for the maker's utility library: the data types of expression values, including null.
package com.garnolor.dqc.commons.type.runtime;

import com.garnolor.dqc.commons.type.DataTypeEnum;

public enum RuntimeDataType {
    NULL,
    BOOLEAN,
    DATETIME,
    DAY,
    FLOAT,
    INTEGER,
    LONG,
    STRING;

    /**
     * The runtime type of a column type.
     */
    public static RuntimeDataType valueOf(DataTypeEnum type) {
        return valueOf(type.name());
    }
}
