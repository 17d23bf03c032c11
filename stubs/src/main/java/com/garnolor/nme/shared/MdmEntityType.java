// Stand-in for the maker's MDM engine API: kind of an entity.
package com.garnolor.nme.shared;

public enum MdmEntityType {
    INSTANCE,
    MASTER,
    DATASET,
    /** an entity outside the layers, not resolved by the MDA */
    SPECIAL
}
