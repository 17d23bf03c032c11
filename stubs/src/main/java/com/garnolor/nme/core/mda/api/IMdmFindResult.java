// Stand-in for the maker's MDM engine API: a page of found records with the total count.
package com.garnolor.nme.core.mda.api;

import java.util.Collections;

public interface IMdmFindResult {

    /**
     * A result without records.
     */
    IMdmFindResult EMPTY_RESULT = new IMdmFindResult() {
        @Override
        public Iterable<? extends IMdmRecord> getRecords() {
            return Collections.emptyList();
        }

        @Override
        public long getTotalCount() {
            return 0;
        }
    };

    Iterable<? extends IMdmRecord> getRecords();

    long getTotalCount();
}
