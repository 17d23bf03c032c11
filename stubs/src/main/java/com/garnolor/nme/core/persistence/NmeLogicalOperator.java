// Stand-in for the maker's MDM engine API: how filter conditions combine.
package com.garnolor.nme.core.persistence;

public enum NmeLogicalOperator {
    AND,
    OR
}
