package com.garnolor.mda.core.filters;

import com.garnolor.mda.core.model.IMdaEntityId;

/**
 * A named filter bound to one entity. The column conditions and how they are joined come from
 * IMdaFilterBase.
 */
public interface IMdaEntityFilter extends IMdaFilterBase {
    /**
     * Get reference to related entity.
     *
     * @return related entity id
     */
    IMdaEntityId getEntity();

    String getName();

    String getLabel();

    String getDescription();

    /**
     * Returns information if is filter displayed on dashboard.
     *
     * @return true if is filter displayed on dashboard
     */
    boolean isOnDashboard();

    String getSqlCondition();
}
