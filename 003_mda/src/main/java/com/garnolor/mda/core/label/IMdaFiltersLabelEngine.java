package com.garnolor.mda.core.label;

import com.garnolor.mda.core.model.IMdaEntityId;

/**
 * Provides labels for dashboard filters.
 */
public interface IMdaFiltersLabelEngine {


    /**
     * Return filter name for give technical filter name.
     *
     * @param entityId
     *            entity the filter belongs to
     * @param filterName
     *            filter technical name
     * @return return filter label for given name. If label is not found returns <code>null</code>.
     */
    String getFilterLabel(IMdaEntityId entityId, String filterName);

    /**
     * Return filter description for give technical filter name.
     *
     * @param entityId
     *            entity the filter belongs to
     * @param filterName
     *            filter technical name
     * @return return filter description for given name. If description is not found returns <code>null</code>.
     */
    String getDescription(IMdaEntityId entityId, String filterName);
}
