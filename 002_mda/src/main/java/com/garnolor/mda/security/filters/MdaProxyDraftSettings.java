/*
 * Wraps draft list settings for a session. The sort column and the draft count pass straight
 * through, while each filter request builds a new MdaProxyDraftFilterDefinition.
 */
package com.garnolor.mda.security.filters;

import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;
import com.garnolor.mda.security.MdaProxySession;

public class MdaProxyDraftSettings {

    private IMdaDraftSettings draftSettings;
    private MdaProxySession session;

    public MdaProxyDraftSettings(IMdaDraftSettings draftSettings, MdaProxySession session) {
        this.draftSettings = draftSettings;
        this.session = session;
    }

    public MdaProxyDraftFilterDefinition getFilterDefinition() {
        // A fresh definition is built on every call. User attributes are resolved again against
        // the session's security provider each time, and each caller gets its own column
        // collection.
        return new MdaProxyDraftFilterDefinition(draftSettings.getFilter(), session);
    }

    public IMdaDraftSettings.IMdaDraftFilterSortColumn getSortColumn() {
        return draftSettings.getSortColumn();
    }

    /**
     * Get count of drafts from the settings
     */
    public int getCountOfDrafts() {
        return draftSettings.getCountOfDrafts();
    }
}
