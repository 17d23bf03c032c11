/*
 * Holds the paging, logical operator and condition state shared by the proxy filters. Subclasses
 * fill the protected collections when callers add conditions, orders or SQL, and the engine reads
 * them back through the getters. The getters return the live collections rather than copies, so
 * later adds stay visible to anyone holding them.
 */
package com.garnolor.mda.security.search;

import com.garnolor.nme.core.mda.api.drafts.IMdmDraftFilter;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public abstract class AbstractMdmProxyFilter implements IMdmProxyFilter {

    /**
     * Paging defaults to the first 100 rows from offset 0 until setStart or setLimit is called.
     */
    private int limit = 100;
    private int start = 0;
    /**
     * Conditions are joined with AND unless setLogicalOperator changes it.
     */
    private NmeLogicalOperator logicalOperator = NmeLogicalOperator.AND;

    /**
     * Ignored ids keep insertion order and duplicates.
     */
    private final Collection<Long> ignoredIds = new ArrayList<>();
    /**
     * Id-in ids are a set, so adding the same id twice keeps one entry.
     */
    private final Collection<Long> idInConditions = new HashSet<>();

    protected final Collection<IMdmDraftFilter.IMdmDraftFilterStep> allowedSteps = new ArrayList<>();
    protected final Collection<IMdmColumnCondition> columnConditions = new ArrayList<>();
    protected final Collection<IMdmSortColumn> sortColumns = new ArrayList<>();
    protected IMdmSqlCondition sqlCondition = null;

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public void addIdInCondition(Long id) {
        idInConditions.add(id);
    }

    public Collection<Long> getIdInConditions() {
        return idInConditions;
    }

    @Override
    public void addIgnoredId(Long id) {
        ignoredIds.add(id);
    }

    public Collection<Long> getIgnoredIds() {
        return ignoredIds;
    }


    @Override
    public NmeLogicalOperator getLogicalOperator() {
        return logicalOperator;
    }

    @Override
    public void setLogicalOperator(NmeLogicalOperator logicalOperator) {
        this.logicalOperator = logicalOperator;
    }

    /**
     * Always empty. Ids added with addIdInCondition are exposed only through getIdInConditions.
     */
    @Override
    public Collection<IMdmInCondition> getInConditions() {
        return Collections.emptyList();
    }

    @Override
    public Collection<IMdmColumnCondition> getColumnConditions() {
        return columnConditions;
    }

    @Override
    public Collection<IMdmSortColumn> getSortColumns() {
        return sortColumns;
    }

    @Override
    public IMdmSqlCondition getSqlCondition() {
        return sqlCondition;
    }
}
