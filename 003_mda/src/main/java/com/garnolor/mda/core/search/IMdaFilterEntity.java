/*
 * Describes a named entity with filter definitions; each definition has a name, a flag for joining
 * by OR, a dashboard flag, column conditions with operator, value and case sensitivity, and a raw
 * SQL condition.
 */
package com.garnolor.mda.core.search;

public interface IMdaFilterEntity {

    public String getName();

    public IMdaFilterDefinition[] getFilters();

    public static interface IMdaFilterColumn {

        public String getName();

        public String getOperator();

        public boolean isCaseSensitive();

        public String getValue();

    }

    public static interface IMdaFilterDefinition {

        public String getName();

        public boolean isJoinByOr();

        public boolean isOnDashboard();

        public IMdaFilterColumn[] getColumns();

        public String getSqlCondition();

    }

}
