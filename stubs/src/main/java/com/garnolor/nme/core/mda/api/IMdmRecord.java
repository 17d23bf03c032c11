// Stand-in for the maker's MDM engine API: a stored record read through the entity service.
package com.garnolor.nme.core.mda.api;

import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;

public interface IMdmRecord {

    long getId();

    /**
     * The value of the column with its original value when overridden, or null when the record has no such column.
     */
    IMdmValueWithOverride getMdmValue(IMdmFilterColumn column);
}
