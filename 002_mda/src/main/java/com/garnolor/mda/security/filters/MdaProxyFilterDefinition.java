/*
 * Read-only pass-through over an entity filter: each getter delegates directly to the wrapped
 * filter, with no permission check or conversion.
 */
package com.garnolor.mda.security.filters;

import com.garnolor.mda.core.filters.IMdaEntityFilter;
import com.garnolor.mda.core.model.IMdaEntityId;

public class MdaProxyFilterDefinition {

    private IMdaEntityFilter filter;

    public MdaProxyFilterDefinition(IMdaEntityFilter filter) {
        this.filter = filter;
    }

    public IMdaEntityId getEntity() {
        return filter.getEntity();
    }

    public String getName() {
        return filter.getName();
    }

    public String getLabel() {
        return filter.getLabel();
    }

    public String getDescription() {
        return filter.getDescription();
    }

    public boolean isOnDashboard() {
        return filter.isOnDashboard();
    }

    /**
     * Returned exactly as the filter stores it; MdaProxyEntityFilterDefinition exposes this same
     * string.
     */
    public String getSqlCondition() {
        return filter.getSqlCondition();
    }
}
