// Stand-in for the maker's MDM shared library: a table filter (column conditions, ids, SQL condition, orders).
package com.garnolor.mdm.shared.to.filters;

import java.io.Serializable;
import java.util.List;

public abstract class TableFilterTO<ID, V, CT, DT, S extends SqlConditionFilterOperandTO<V, CT>, R extends TableOrderTO<CT>,
        O extends OperandTO<V, DT, CT>, C extends TableColumnFilterTO<V, DT, CT, O>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private C[] andConditions;
    private boolean sqlConditionsJoinedByOr;
    private List<ID> ids;
    private boolean idsInNegative;
    private String sqlCondition;
    private String compiledSqlCondition;
    private S[] sqlConditionValues;
    private R[] orders;

    protected abstract C[] emptyTableColumnFilters();

    protected abstract R[] emptyTableOrders();

    /**
     * Never null: no conditions give an empty array.
     */
    public C[] getAndConditions() {
        return andConditions != null ? andConditions : emptyTableColumnFilters();
    }

    public void setAndConditions(C[] andConditions) {
        this.andConditions = andConditions;
    }

    public boolean isSqlConditionsJoinedByOr() {
        return sqlConditionsJoinedByOr;
    }

    public void setSqlConditionsJoinedByOr(boolean sqlConditionsJoinedByOr) {
        this.sqlConditionsJoinedByOr = sqlConditionsJoinedByOr;
    }

    public List<ID> getIds() {
        return ids;
    }

    public void setIds(List<ID> ids) {
        this.ids = ids;
    }

    public boolean isIdsInNegative() {
        return idsInNegative;
    }

    public void setIdsInNegative(boolean idsInNegative) {
        this.idsInNegative = idsInNegative;
    }

    public String getSqlCondition() {
        return sqlCondition;
    }

    public void setSqlCondition(String sqlCondition) {
        this.sqlCondition = sqlCondition;
    }

    public String getCompiledSqlCondition() {
        return compiledSqlCondition;
    }

    public void setCompiledSqlCondition(String compiledSqlCondition) {
        this.compiledSqlCondition = compiledSqlCondition;
    }

    public S[] getSqlConditionValues() {
        return sqlConditionValues;
    }

    public void setSqlConditionValues(S[] sqlConditionValues) {
        this.sqlConditionValues = sqlConditionValues;
    }

    /**
     * Never null: no orders give an empty array.
     */
    public R[] getOrders() {
        return orders != null ? orders : emptyTableOrders();
    }

    public void setOrders(R[] orders) {
        this.orders = orders;
    }
}
