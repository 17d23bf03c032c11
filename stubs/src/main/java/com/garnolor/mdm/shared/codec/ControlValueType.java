// Stand-in for the maker's MDM shared library: the value types of a data field.
package com.garnolor.mdm.shared.codec;

public enum ControlValueType {
    STRING, BOOLEAN, INTEGER, LONG, BIG_INTEGER, BIG_DECIMAL, DATETIME, DAY
}
