/*
 * Builds a filter for drafts, resolving every field name against the draft columns given at
 * construction rather than against an entity. Conditions, orders and the SQL condition all share
 * one lookup, so an unknown name fails the same way in each. Allowed workflow steps are collected
 * as anonymous workflow/step pairs and returned as the live collection.
 */
package com.garnolor.mda.security.search;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftColumn;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.MdmColumnCondition;
import com.garnolor.nme.core.mda.api.filter.MdmSortColumn;
import com.garnolor.nme.core.mda.api.filter.MdmSqlCondition;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.persistence.NmeSortType;

import java.util.Collection;
import java.util.Optional;

public class MdmProxyDraftFilter extends AbstractMdmProxyFilter implements IMdmDraftFilter, IMdmProxyFilter  {

    private final Collection<IMdmDraftColumn> draftColumns;

    /**
     * The collection is stored as given and searched on every lookup.
     */
    public MdmProxyDraftFilter(Collection<IMdmDraftColumn> draftColumns) {
        this.draftColumns = draftColumns;
    }

    /* IMdmDraftFilter implementation*/

    @Override
    public void addAllowedStep(String wfName, String stepName) {
        // Each call appends a new pair, so repeating a step adds a duplicate entry.
        allowedSteps.add(new IMdmDraftFilterStep() {
            @Override
            public String getWorkflow() {
                return wfName;
            }

            @Override
            public String getStep() {
                return stepName;
            }
        });
    }

    @Override
    public Collection<IMdmDraftFilterStep> getAllowedSteps() {
        return allowedSteps;
    }

    @Override
    public void addFilterCondition(String fieldName, MdaColumnTypeTO type, StorageExpressionOperator operator, Value<Object> value, boolean caseSensitive) {
        columnConditions.add(new MdmColumnCondition(getColumn(fieldName), operator, value, caseSensitive));
    }

    private IMdmFilterColumn getColumn(String fieldName)  {
        // Matching uses equals, so it is exact and case-sensitive. If two draft columns share a
        // name, the first one in iteration order wins.
        Optional<IMdmDraftColumn> draftColumn = this.draftColumns.stream().filter(column -> column.getName().equals(fieldName)).findFirst();
        if (draftColumn.isPresent()) {
            return draftColumn.get();
        } else {
            throw new RuntimeException("Convert of draft filter failed. Unknown column: " + fieldName);
        }
    }

    @Override
    public void addOrder(String fieldName, MdaColumnTypeTO type, boolean desc) {
        // The column is resolved before anything is added, so an unknown field throws and leaves
        // sortColumns unchanged.
        sortColumns.add(new MdmSortColumn(getColumn(fieldName), desc ? NmeSortType.DESC : NmeSortType.ASC));
    }

    @Override
    public void addSqlCondition(String compiledSqlCondition, Collection<MdmSqlConditionValue> sqlConditionValues) {
        // Each call replaces any earlier SQL condition. The column names of its values are
        // resolved through the same draft-column lookup.
        sqlCondition = new MdmSqlCondition(compiledSqlCondition, sqlConditionValues, sqlConditionValue -> getColumn(sqlConditionValue.getColumnName()));
    }
}
