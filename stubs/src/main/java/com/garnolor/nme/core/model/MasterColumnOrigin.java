// Stand-in for the maker's MDM engine API: where a master column's value comes from.
package com.garnolor.nme.core.model;

public enum MasterColumnOrigin {
    /** merged from instance records */
    MERGE,
    /** authored on the master layer */
    MASTER
}
