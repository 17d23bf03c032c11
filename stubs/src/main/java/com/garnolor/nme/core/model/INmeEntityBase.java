// Stand-in for the maker's MDM engine API: an entity of the engine's model.
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.INmeAdaptable;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

public interface INmeEntityBase extends INmeAdaptable {

    String getName();

    Iterable<? extends INmeColumnBase> getColumns();

    /**
     * The engine column of the name (for example "eng_active"), or null.
     */
    INmeColumnBase getEngineColumn(String name);

    INmeColumnAccessor getEngineColumnAccessor(String name);

    EntityUsageType getEntityUsage();

    /**
     * Reads one column of the entity's records.
     */
    interface INmeColumnAccessor {

        Object getValue(INmeRecordBase record);
    }
}
