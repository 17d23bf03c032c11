package com.garnolor.mda.core.config.search;

import com.garnolor.mda.core.search.IMdaFilterEntity;

/**
 * The default implementation of the IMdaFilterEntity interface linked to the DSL configuration classes for the entity.
 *
 */
public class MdaFilterEntityConfig implements IMdaFilterEntity {

    private String name;
    /**
     * Starts as an empty array, so an entity without filters returns a zero-length array from
     * getFilters rather than null. Only an explicit setFilters(null) makes it null.
     */
    private MdaFilterDefinitionConfig[] filters = new MdaFilterDefinitionConfig[0];

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MdaFilterDefinitionConfig[] getFilters() {
        return filters;
    }

    /**
     * Sets the entity name.
     *
     * @param name the entity name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the filter definitions.
     *
     * @param filters the filter definitions.
     */
    public void setFilters(MdaFilterDefinitionConfig[] filters) {
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getFilters.
        this.filters = filters;
    }

    /**
     * The default implementation of the IMdaFilterDefinition interface linked to the DSL configuration classes for the filter definition.
     *
     */
    public static class MdaFilterDefinitionConfig implements IMdaFilterDefinition {

        private String name;
        /**
         * Defaults match the setter docs: columns are joined by AND, and the filter counts toward
         * the dashboard unless configured otherwise.
         */
        private boolean joinByOr = false;
        private boolean onDashboard = true;
        /**
         * Empty by default, like the entity's filter array. sqlCondition has no default and stays
         * null until set.
         */
        private MdaFilterColumnConfig[] columns = new MdaFilterColumnConfig[0];
        private String sqlCondition;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isJoinByOr() {
            return joinByOr;
        }

        @Override
        public boolean isOnDashboard() {
            return onDashboard;
        }

        @Override
        public MdaFilterColumnConfig[] getColumns() {
            return columns;
        }

        @Override
        public String getSqlCondition() {
            return sqlCondition;
        }

        /**
         * Sets the filter name.
         *
         * @param name the filter name.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Sets the flag of the joining condition over the filter columns.
         * <p>
         * True - join by the OR condition
         * False - join by the AND condition
         * <br><br>
         * By default, if the property is not set, then false would be applied.
         *
         * @param joinByOr the flag of the joining condition over the filter columns.
         */
        public void setJoinByOr(boolean joinByOr) {
            this.joinByOr = joinByOr;
        }

        /**
         * Sets the flag if this filter definition is applied for the dashboard.
         * <p>
         * True - this filter definition is applied for the dashboard statistics
         * False - this filter definition is not applied for the dashboard statistics
         * <br><br>
         * By default, if the property is not set, then true would be applied.
         *
         * @param onDashboard the flag if this filter definition is applied for the dashboard.
         */
        public void setOnDashboard(boolean onDashboard) {
            this.onDashboard = onDashboard;
        }

        /**
         * Sets the columns defined.
         *
         * @param columns the columns defined.
         */
        public void setColumns(MdaFilterColumnConfig[] columns) {
            // Stores the array reference as given; no copy is made.
            this.columns = columns;
        }

        /**
         * Sets the filter definitions as SQL filter.
         *
         * @param sqlCondition the SQL filter definitions.
         */
        public void setSqlCondition(String sqlCondition) {
            this.sqlCondition = sqlCondition;
        }
    }

    /**
     * The default implementation of the IMdaFilterColumn interface linked to the DSL configuration classes for the column definition.
     *
     */
    public static class MdaFilterColumnConfig implements IMdaFilterColumn {

        private String name;
        /**
         * EQ is applied when the configuration names no operator, and matching is case-insensitive
         * unless caseSensitive is set.
         */
        private String operator = "EQ";
        private boolean caseSensitive = false;
        /**
         * No default; getValue returns null until setValue is called.
         */
        private String value;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getOperator() {
            return operator;
        }

        @Override
        public boolean isCaseSensitive() {
            return caseSensitive;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Sets the column name.
         *
         * @param name the column name.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Sets the filter operator according to the IMdaFilterColumn specification.
         * <br><br>
         * By default, if the property is not set, then the EQ operator would be applied.
         *
         * @param operator the filter operator definition.
         */
        public void setOperator(String operator) {
            this.operator = operator;
        }

        /**
         * Sets the flag if the filtering should be as case sensitive.
         * <br><br>
         * By default, if the property is not set, then false would be applied.
         *
         * @param caseSensitive the flag if the filtering should be as case sensitive.
         */
        public void setCaseSensitive(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
        }

        /**
         * Sets the filter column value.
         *
         * @param value the filter column value.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
