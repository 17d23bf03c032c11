/*
 * Exposes a configured draft filter definition as a filter base whose columns resolve to the draft
 * service's columns. The join mode is forwarded directly. getColumns wraps each configured column
 * in an anonymous column filter, built anew on every call. Operator, case sensitivity and value
 * come from the configured column; only getColumn consults the service.
 */
package com.garnolor.mda.internal.core.helpers;

import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.mda.core.filters.IMdaFilterBase;
import com.garnolor.mda.core.search.IMdaFilterEntity;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftColumn;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;

import java.util.ArrayList;
import java.util.Collection;

class MdaDraftFilter implements IMdaFilterBase {
    private final IMdaFilterEntity.IMdaFilterDefinition filter;
    private final IMdmDraftServiceApi draftServiceApi;

    public MdaDraftFilter(IMdaFilterEntity.IMdaFilterDefinition filter, IMdmDraftServiceApi draftServiceApi) {
        this.filter = filter;
        this.draftServiceApi = draftServiceApi;
    }

    @Override
    public boolean isJoinByOr() {
        return this.filter.isJoinByOr();
    }

    @Override
    public Collection<IMdaColumnFilter> getColumns() {
        final ArrayList<IMdaColumnFilter> columns = new ArrayList<>();
        for (final IMdaFilterEntity.IMdaFilterColumn column : this.filter.getColumns()) {
            columns.add(new IMdaColumnFilter() {
                @Override
                public IMdmFilterColumn getColumn() {
                    // The lookup runs on each getColumn call, not when the list is built, so an
                    // unknown name fails only here. The first draft column whose name equals the
                    // configured one wins: for configured name A against service columns B, A, the
                    // second is returned.
                    for (final IMdmDraftColumn draftColumn : draftServiceApi.getDraftColumns()) {
                        if (draftColumn.getName().equals(column.getName())) {
                            return draftColumn;
                        }
                    }

                    throw new RuntimeException("Draft column does not exist: " + column.getName());
                }

                @Override
                public String getOperator() {
                    return column.getOperator();
                }

                @Override
                public boolean isCaseSensitive() {
                    return column.isCaseSensitive();
                }

                @Override
                public Object getValue() {
                    return column.getValue();
                }
            });
        }

        return columns;
    }

}
