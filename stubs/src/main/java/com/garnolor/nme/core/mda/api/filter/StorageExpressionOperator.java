// Stand-in for the maker's MDM engine API: comparison operators of filter conditions.
package com.garnolor.nme.core.mda.api.filter;

public enum StorageExpressionOperator {
    EQ,
    NEQ,
    GT,
    GTE,
    LT,
    LTE,
    CONTAINS,
    /** does not contain */
    EXCEPT,
    BEGINS_WITH,
    NOT_BEGINS_WITH,
    ENDS_WITH,
    IS_EMPTY,
    IS_NOT_EMPTY
}
