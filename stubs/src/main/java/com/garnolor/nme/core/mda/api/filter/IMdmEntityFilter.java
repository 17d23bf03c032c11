// Stand-in for the maker's MDM engine API: conditions, order and paging of a record search.
package com.garnolor.nme.core.mda.api.filter;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;
import com.garnolor.nme.core.persistence.NmeSortType;

import java.util.Collection;

public interface IMdmEntityFilter {

    int getStart();

    /**
     * The most records to return; 0 or less means no limit.
     */
    int getLimit();

    /**
     * How the column conditions combine.
     */
    NmeLogicalOperator getLogicalOperator();

    Collection<IMdmColumnCondition> getColumnConditions();

    Collection<IMdmInCondition> getInConditions();

    /**
     * Record ids one of which a record must have; empty means any id.
     */
    Collection<Long> getIdInConditions();

    /**
     * Record ids left out of the result.
     */
    Collection<Long> getIgnoredIds();

    Collection<IMdmSortColumn> getSortColumns();

    /**
     * An SQL condition the records must meet as well, or null.
     */
    IMdmSqlCondition getSqlCondition();

    /**
     * Compares a column with a value.
     */
    interface IMdmColumnCondition {

        IMdmFilterColumn getColumn();

        StorageExpressionOperator getOperator();

        Value<Object> getValue();

        boolean isCaseSensitive();
    }

    /**
     * A column's value must be one of the values.
     */
    interface IMdmInCondition {

        IMdmFilterColumn getColumn();

        Collection<Object> getValues();
    }

    interface IMdmSortColumn {

        IMdmFilterColumn getColumn();

        NmeSortType getSortType();
    }

    /**
     * An SQL condition with "?" parameters, one for each value in order.
     */
    interface IMdmSqlCondition {

        String getCondition();

        Collection<MdmSqlConditionValue> getValues();

        /**
         * The column a value is compared with.
         */
        IMdmFilterColumn getColumn(MdmSqlConditionValue value);
    }
}
