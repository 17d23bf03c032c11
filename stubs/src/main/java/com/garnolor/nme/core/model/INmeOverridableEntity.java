// Stand-in for the maker's MDM engine API: an entity whose record values and activity can be overridden.
package com.garnolor.nme.core.model;

public interface INmeOverridableEntity {

    INmeColumnBase COL_ACTIVE_FLAG = NmeEngineColumn.ACTIVE;

    INmeColumnBase COL_ENG_LAST_UPDATE_DATE = NmeEngineColumn.LAST_UPDATE_DATE;

    boolean isColumnDirectlyOverrideable(String columnName);

    INmeOverridable getOverridable();

    /**
     * What may be overridden.
     */
    interface INmeOverridable {

        boolean data();

        boolean activity();

        boolean matching();
    }
}
