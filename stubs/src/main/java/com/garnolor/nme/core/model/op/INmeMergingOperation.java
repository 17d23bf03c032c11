// Stand-in for the maker's MDM engine API: the merging of matched instance records into master records.
package com.garnolor.nme.core.model.op;

import java.util.Collection;

public interface INmeMergingOperation {

    interface INmeMergingAction {

        /**
         * The instance columns the filter expression reads.
         */
        Collection<String> getFilterColumns();

        /**
         * Tells whether an instance record takes part in merging, or null when all do.
         */
        INmeExpressionInstance getFilterExpression();
    }
}
