/*
 * Narrows an entity filter to the columns that the given entity exposes, and keeps engine columns
 * in every case. The constructor copies the join flag and wraps the filter in a
 * MdaProxyFilterDefinition, which later answers the dashboard and SQL queries. It then walks the
 * columns once, so the column list is fixed after construction.
 */
package com.garnolor.mda.security.filters;

import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.mda.core.filters.IMdaEntityFilter;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public class MdaProxyEntityFilterDefinition {

    private final boolean isJoinByOr;
    private final MdaProxyFilterDefinition filterDefinition;

    private Collection<MdaProxyColumnFilterDefinition> columns = new ArrayList<>();

    public MdaProxyEntityFilterDefinition(IMdaEntityFilter filter, MdaProxyEntity entity) {
        isJoinByOr = filter.isJoinByOr();
        filterDefinition = new MdaProxyFilterDefinition(filter);

        for (IMdaColumnFilter column : filter.getColumns()) {
            // Engine columns are added without asking the entity whether it exposes them.
            if(column.getColumn().isEngine()) {
                columns.add(new MdaProxyColumnFilterDefinition(column));
                continue;
            }

            //we want to add only allowed columns
            String columnName = column.getColumn().getName();
            // A column that the entity does not return is dropped without an error. For example, a
            // filter on columns A and B for an entity exposing only A keeps only the A condition.
            Optional<MdaProxyColumn> col = entity.getColumn(columnName);
            col.ifPresent(pCol ->
                    columns.add(new MdaProxyColumnFilterDefinition(column))
            );

        }
    }

    public MdaProxyFilterDefinition getFilterDefinition() {
        return this.filterDefinition;
    }

    public Collection<MdaProxyColumnFilterDefinition> getColumns() {
        return this.columns;
    }

    public boolean isJoinByOr() {
        return this.isJoinByOr;
    }

    public boolean isOnDashboard() {
        return this.filterDefinition.isOnDashboard();
    }

    /**
     * The SQL condition is passed through unchanged and is not limited by the column check in the
     * constructor.
     */
    public String getSqlCondition() {
        return filterDefinition.getSqlCondition();
    }
}
