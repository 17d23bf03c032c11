/*
 * Builds a draft filter in which each column value has user attributes resolved for the session's
 * user before it is converted to the column's type. All the work happens once, in the constructor.
 * Each column value is read as a string and passed through
 * MdaDraftFilterHelper.replaceUserAttribute with the security provider's attribute evaluator and
 * user name. It is then converted by the column type's fromObject and wrapped in an anonymous
 * IMdaColumnFilter that returns the converted value and delegates everything else to the original
 * column. The join type is read from the wrapped filter on each call.
 */
package com.garnolor.mda.security.filters;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.mda.core.filters.IMdaFilterBase;
import com.garnolor.mda.internal.core.helpers.MdaDraftFilterHelper;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Filter for drafts, user attributes in column values are resolved for the current user.
 */
public class MdaProxyDraftFilterDefinition {

    private IMdaFilterBase filter;
    private Collection<MdaProxyColumnFilterDefinition> columns = new ArrayList<>();

    public MdaProxyDraftFilterDefinition(IMdaFilterBase filter, MdaProxySession session) {
        this.filter = filter;

        // resolve user attributes in column values
        for (IMdaColumnFilter column : filter.getColumns()) {
            // Column values must be stored as Strings here; any other value type throws
            // ClassCastException from this cast.
            String condition = (String) column.getValue();
            IMdaSecurityProvider securityProvider = session.getSecurityProvider();
            String resolvedCondition = MdaDraftFilterHelper.replaceUserAttribute(condition,
                    securityProvider.getAttributeEvaluator(),
                    securityProvider.getUserName());

            // The conversion is done once per definition, so a later change to the user's
            // attributes only shows up in a newly built definition.
            Object value = column.getColumn().getType().fromObject(resolvedCondition);
            // wrapped to change value
            columns.add(new MdaProxyColumnFilterDefinition(new IMdaColumnFilter() {
                @Override
                public IMdmFilterColumn getColumn() {
                    return column.getColumn();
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
                    // Each loop iteration captures its own effectively final value, so every
                    // wrapper returns its own converted value.
                    return value;
                }
            }));
        }
    }

    /**
     * Get join type of filter
     */
    public boolean isJoinByOr() {
        return filter.isJoinByOr();
    }

    public Collection<MdaProxyColumnFilterDefinition> getColumns() {
        return this.columns;
    }
}
