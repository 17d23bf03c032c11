// Stand-in for the maker's MDM engine API: what an entity is used for.
package com.garnolor.nme.core.model;

public enum EntityUsageType {
    /** ordinary data */
    DATA,
    /** a code list */
    DICTIONARY
}
