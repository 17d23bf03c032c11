// Stand-in for the maker's MDM engine API: identifier of an entity (name, master layer, type).
package com.garnolor.nme.core.mda.api;

import com.garnolor.nme.shared.MdmEntityType;

public interface IMdmEntityId {

    String getName();

    /**
     * The master layer, or null for instance and dataset entities.
     */
    String getMasterLayer();

    MdmEntityType getType();
}
