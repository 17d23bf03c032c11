// Stand-in for the maker's MDM engine API: a record of an engine entity.
package com.garnolor.nme.core.model.trans;

import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.model.INmeEntityBase;

public interface INmeRecordBase extends IMdmRecord {

    INmeEntityBase getEntity();

    /**
     * The value of the column, by its name.
     */
    Object getValue(String columnName);
}
