// Stand-in for the maker's MDM engine API: custom actions an entity offers on its records.
package com.garnolor.nme.core.model.customaction;

public interface INmeCustomActions {

    /**
     * An action run on one record.
     */
    interface INmeCustomAction {

        String getName();

        INmeCustomActionResult execute(long recordId);
    }

    interface INmeCustomActionResult {

        String getMessage();

        /**
         * The error, or null when the action succeeded.
         */
        String getErrorMessage();
    }
}
