// Stand-in for the maker's MDM engine API: where an instance column's value comes from.
package com.garnolor.nme.core.model;

public enum InstanceColumnOrigin {
    /** loaded from the source system */
    SOURCE,
    /** computed by cleansing */
    CLEANSE,
    /** used by matching */
    MATCH
}
