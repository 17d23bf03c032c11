/*
 * Describes a named filter on an entity and exposes it through getters. The constructor asks the
 * label engine once for the display label and description, using the entity and name, so later
 * changes in the engine are not seen. The column conditions are not set at construction:
 * setColumns must be called afterwards, and until then getColumns returns null.
 */
package com.garnolor.mda.internal.core.filters;

import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.mda.core.filters.IMdaEntityFilter;
import com.garnolor.mda.core.label.IMdaFiltersLabelEngine;
import com.garnolor.mda.core.model.IMdaEntityId;

import java.util.Collection;

public class MdaEntityFilter implements IMdaEntityFilter {

    private IMdaEntityId entity;
    private String name;
    private boolean onDashboard;
    private String label;
    private String description;
    private boolean joinByOr;
    private Collection<IMdaColumnFilter> columns;
    private String sqlCondition;

    public MdaEntityFilter(IMdaEntityId entity,
                           String name,
                           IMdaFiltersLabelEngine provider,
                           boolean joinByOr,
                           String sqlCondition,
                           boolean onDashboard) {
        this.entity = entity;
        this.name = name;
        this.sqlCondition = sqlCondition;
        this.onDashboard = onDashboard;
        // provider must be non-null; it is used only here and is not kept.
        this.label = provider.getFilterLabel(entity, name);
        this.description = provider.getDescription(entity, name);
        this.joinByOr = joinByOr;
    }

    /**
     * Stores the given collection reference as is; a second call replaces the previous columns.
     */
    public void setColumns(Collection<IMdaColumnFilter> columns) {
        this.columns = columns;
    }


    @Override
    public IMdaEntityId getEntity() {
        return entity;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isJoinByOr() {
        return joinByOr;
    }

    @Override
    public Collection<IMdaColumnFilter> getColumns() {
        return columns;
    }

    @Override
    public boolean isOnDashboard() {
        return onDashboard;
    }

    @Override
    public String getSqlCondition() {
        return sqlCondition;
    }
}
