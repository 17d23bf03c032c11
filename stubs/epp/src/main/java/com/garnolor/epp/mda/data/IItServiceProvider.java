// Stand-in for the maker's issue tracker: the host's provider of issue-tracker services.
package com.garnolor.epp.mda.data;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.it.shared.IItService;

public interface IItServiceProvider {

    /**
     * The issue-tracker service acting for the given user.
     */
    IItService createProxyService(IIdentity identity);

    void setItMdaVisitor(ItMdaVisitor visitor);
}
