// Stand-in for the maker's MDM engine API: a record search built with its builder.
package com.garnolor.nme.core.mda.api.filter;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;
import com.garnolor.nme.core.persistence.NmeSortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MdmEntityFilter implements IMdmEntityFilter {

    private final int limit;
    private final Collection<IMdmColumnCondition> columnConditions;
    private final Collection<IMdmInCondition> inConditions;
    private final Collection<Long> idInConditions;
    private final Collection<IMdmSortColumn> sortColumns;

    private MdmEntityFilter(MdmEntityFilterBuilder builder) {
        this.limit = builder.limit;
        this.columnConditions = new ArrayList<>(builder.columnConditions);
        this.inConditions = new ArrayList<>(builder.inConditions);
        this.idInConditions = new ArrayList<>(builder.idInConditions);
        this.sortColumns = new ArrayList<>(builder.sortColumns);
    }

    public static MdmEntityFilterBuilder builder() {
        return new MdmEntityFilterBuilder();
    }

    /**
     * Always 0.
     */
    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    /**
     * Always AND.
     */
    @Override
    public NmeLogicalOperator getLogicalOperator() {
        return NmeLogicalOperator.AND;
    }

    @Override
    public Collection<IMdmColumnCondition> getColumnConditions() {
        return columnConditions;
    }

    @Override
    public Collection<IMdmInCondition> getInConditions() {
        return inConditions;
    }

    @Override
    public Collection<Long> getIdInConditions() {
        return idInConditions;
    }

    @Override
    public Collection<Long> getIgnoredIds() {
        return Collections.emptyList();
    }

    @Override
    public Collection<IMdmSortColumn> getSortColumns() {
        return sortColumns;
    }

    @Override
    public IMdmSqlCondition getSqlCondition() {
        return null;
    }

    /**
     * Collects the conditions; without a call to limit there is no limit.
     */
    public static class MdmEntityFilterBuilder {

        private int limit = 0;
        private final Collection<IMdmColumnCondition> columnConditions = new ArrayList<>();
        private final Collection<IMdmInCondition> inConditions = new ArrayList<>();
        private final Collection<Long> idInConditions = new ArrayList<>();
        private final Collection<IMdmSortColumn> sortColumns = new ArrayList<>();

        public MdmEntityFilterBuilder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public MdmEntityFilterBuilder addColumnCondition(IMdmFilterColumn column, StorageExpressionOperator operator, Value<Object> value, boolean caseSensitive) {
            columnConditions.add(new MdmColumnCondition(column, operator, value, caseSensitive));
            return this;
        }

        public MdmEntityFilterBuilder inCondition(IMdmInCondition inCondition) {
            inConditions.add(inCondition);
            return this;
        }

        public MdmEntityFilterBuilder idInCondition(long id) {
            idInConditions.add(id);
            return this;
        }

        public MdmEntityFilterBuilder addOrder(IMdmFilterColumn column, NmeSortType sortType) {
            sortColumns.add(new MdmSortColumn(column, sortType));
            return this;
        }

        public MdmEntityFilter build() {
            return new MdmEntityFilter(this);
        }
    }
}
