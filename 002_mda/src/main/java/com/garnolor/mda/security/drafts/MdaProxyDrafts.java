/*
 * Holds a list of drafts wrapped as proxy drafts for one user and session, plus a count passed in
 * separately.
 */
package com.garnolor.mda.security.drafts;

import com.garnolor.mda.core.edit.IMdaDraft;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyDrafts {

    private final Collection<MdaProxyDraft> proxyDrafts = new ArrayList<>();
    private final long count;
    
    /**
     * The count is stored as given and is not derived from the drafts collection, so the two need
     * not match.
     */
    public MdaProxyDrafts(Collection<IMdaDraft> drafts, long count, MdaUserSecurity identity, MdaProxySession session) {
        for (IMdaDraft draft :drafts) {
            this.proxyDrafts.add(new MdaProxyDraft(draft, identity, session));
        }
        this.count = count;
    }

    public Collection<MdaProxyDraft> getDrafts() {
        return this.proxyDrafts;
    }

    public long getCount() { return this.count; }
}
