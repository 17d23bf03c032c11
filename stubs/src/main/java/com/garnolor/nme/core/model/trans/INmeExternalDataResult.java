// Stand-in for the maker's MDM engine API: records read from an external master entity.
package com.garnolor.nme.core.model.trans;

import java.util.Collection;

public interface INmeExternalDataResult {

    Collection<INmeExternalMasterRecord> getRecords();

    long getTotalCount();

    /**
     * The error of the read, or null.
     */
    String getErrorMessage();
}
