// Stand-in for the maker's MDM client library: the operators a column filter may use.
package com.garnolor.mdm.gwt;

public enum AtcFilterOperatorType {
    EQ, NEQ, GT, GTE, LT, LTE, BEGINS_WITH, CONTAINS, ENDS_WITH, EXCEPT, IS_EMPTY, IS_NOT_EMPTY
}
