// Stand-in for the maker's MDM engine API: a column of an engine entity.
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.INmeAdaptable;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;

public interface INmeColumnBase extends IMdmFilterColumn, INmeAdaptable {

    /**
     * The most characters of a value, or 0 when not limited.
     */
    int getSize();
}
