// Stand-in for the maker's MDM engine API: a column that filter conditions and sorting can name.
package com.garnolor.nme.core.mda.api.filter;

import com.garnolor.nme.core.model.EntityColumnType;

public interface IMdmFilterColumn {

    String getName();

    EntityColumnType getType();

    default String getLabel() {
        return getName();
    }

    /**
     * Whether the engine itself maintains the column.
     */
    default boolean isEngine() {
        return false;
    }
}
