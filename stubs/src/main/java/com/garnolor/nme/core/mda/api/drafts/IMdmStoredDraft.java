// Stand-in for the maker's MDM engine API: a draft as stored by the engine.
package com.garnolor.nme.core.mda.api.drafts;

import java.util.Date;

public interface IMdmStoredDraft {

    long getId();

    String getLabel();

    String getUsername();

    Date getTimeCreate();

    Date getLastChange();

    String getWorkflowId();

    String getWorkflowStep();

    /**
     * The serialized operations.
     */
    String getDefinition();

    /**
     * The serialized history, or null when it was not loaded.
     */
    String getHistory();

    String getCustom();

    /**
     * Id of the publishing task, or null when the draft was not published.
     */
    Long getPublishId();
}
