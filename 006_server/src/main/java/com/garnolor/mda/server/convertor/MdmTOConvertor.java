/*
 * Copies a client search request onto a proxy filter: paging first, then column conditions, id
 * restrictions, ordering and an optional compiled SQL condition. Operator names, operand values
 * and case sensitivity are decoded by MdaFilterTOConvertor, which throws IllegalStateException for
 * an operator name that matches no StorageExpressionOperator constant.
 */
package com.garnolor.mda.server.convertor;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaBaseSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.security.search.IMdmProxyFilter;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MdmTOConvertor {

    /**
     * From and size become the start and limit of the filter, so a request with from 20 and size
     * 10 asks for ten rows starting at offset 20.
     */
    public static void convertSearch(IMdmProxyFilter filter, MdaBaseSearchRequestTO searchRequestTO) {
        filter.setStart(searchRequestTO.getFrom());
        filter.setLimit(searchRequestTO.getSize());

        convertFilter(filter, searchRequestTO.getFilter());

    }

    private static void convertFilter(IMdmProxyFilter filter, MdaTableFilterTO filterTO) {
        // The joined-by-or flag picks the operator that combines the column conditions below,
        // despite their andConditions name.
        filter.setLogicalOperator(filterTO.isSqlConditionsJoinedByOr() ? NmeLogicalOperator.OR : NmeLogicalOperator.AND);
        for (MdaTableFilterTO.MdaTableColumnFilterTO condition : filterTO.getAndConditions()) {

            String columnName = condition.getOp1().getColumnName();
            MdaColumnTypeTO type = condition.getOp1().getType();
            StorageExpressionOperator operator = MdaFilterTOConvertor.convertOperator(condition.getOperator());
            // The value is null when the condition has no operands, but a Value holding null when
            // the first operand carries no data object, so the two cases reach the filter
            // differently.
            Value<Object> value = MdaFilterTOConvertor.convertOperandValue(condition.getOperands());
            boolean caseSensitive = MdaFilterTOConvertor.isCaseSensitive(condition.getOperands());

            filter.addFilterCondition(columnName, type, operator, value, caseSensitive);
        }

        if (filterTO.getIds() != null) {
            // The negative flag sends each id to addIgnoredId instead of addIdInCondition; a null
            // id list adds neither.
            if (filterTO.isIdsInNegative()) {
                filterTO.getIds().forEach(id -> filter.addIgnoredId(id.getId()));
            } else {
                filterTO.getIds().forEach(id -> filter.addIdInCondition(id.getId()));
            }
        }

        for (MdaTableFilterTO.MdaTableOrderTO order : filterTO.getOrders()) {
            filter.addOrder(order.getColumnName(), order.getType(), order.isDesc());
        }

        if (filterTO.getCompiledSqlCondition() != null) {
            // Each named value is converted to a plain object, keeping null values as null, before
            // it is passed along with the compiled condition.
            List<MdmSqlConditionValue> sqlConditionValues = Arrays.stream(filterTO.getSqlConditionValues())
                                                                  .map(conditionValue -> new MdmSqlConditionValue(conditionValue.getValue() == null ? null : conditionValue.getValue().toObject(), conditionValue.getName()))
                                                                  .collect(Collectors.toList());
            filter.addSqlCondition(filterTO.getCompiledSqlCondition(), sqlConditionValues);
        }
    }
}
