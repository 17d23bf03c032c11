// Stand-in for the maker's MDM engine API: the columns of stored drafts.
package com.garnolor.nme.shared;

public enum MdmDraftColumn {
    ID,
    LABEL,
    USERNAME,
    TIME_CREATE,
    LAST_CHANGE,
    WORKFLOW_ID,
    WORKFLOW_STEP,
    CUSTOM,
    PUBLISH_ID
}
