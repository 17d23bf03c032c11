// Stand-in for the maker's utility library: the data types of record columns.
package com.garnolor.dqc.commons.type;

public enum DataTypeEnum {
    BOOLEAN,
    DATETIME,
    DAY,
    FLOAT,
    INTEGER,
    LONG,
    STRING
}
