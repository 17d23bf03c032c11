// Stand-in for the maker's MDM engine API: an entity of the instance layer (records from source systems).
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.model.op.INmeMatchingOperation;

public interface INmeInstanceEntity extends INmeEntityBase, INmeOverridableEntity {

    INmeColumnBase COL_ENG_SYSTEM = NmeEngineColumn.SOURCE_SYSTEM;

    @Override
    Iterable<INmeInstanceColumn> getColumns();

    INmeInstanceColumn getColumnByName(String name);

    INmeMatchingOperation.INmeMatchingColumns[] getMatchings();

    Iterable<INmeInstanceRelationship> getRelationships();

    INmeTable getTable();

    /**
     * The database table of the records.
     */
    interface INmeTable {

        String getName();
    }
}
