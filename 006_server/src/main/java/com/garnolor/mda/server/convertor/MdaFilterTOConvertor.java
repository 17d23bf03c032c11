package com.garnolor.mda.server.convertor;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO.MdaOperandTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO.MdaTableColumnFilterTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorsTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionsTO;
import com.garnolor.mda.security.filters.MdaProxyColumnFilterDefinition;
import com.garnolor.mda.security.filters.MdaProxyEntityFilterDefinition;
import com.garnolor.mda.security.filters.MdaProxyFilterDefinition;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;

/**
 * Conversion methods between filter data classes.
 *
 */
public class MdaFilterTOConvertor {

    /**
     * Converts list of filter definitions to transfer object. Used to send list of filter definitions to clients.<br>
     * Note that no filter is created here. Description of the filter is just converted to transfer object.
     *
     * @param filterDefinitions collection of filter definitions to convert
     * @return converted transfer object
     */
    public static SearchDefinitionDescriptorsTO convertFilterDefinitions(Collection<MdaProxyFilterDefinition> filterDefinitions) {
        SearchDefinitionDescriptorsTO descriptors = new SearchDefinitionDescriptorsTO();

        // The array keeps the collection's iteration order. An empty collection gives an empty
        // array, not null.
        SearchDefinitionDescriptorTO[] definitions = filterDefinitions.stream().map(MdaFilterTOConvertor::convertFilterDefinition).toArray(SearchDefinitionDescriptorTO[]::new);
        descriptors.setDefinitions(definitions);

        return descriptors;
    }

    /**
     * Converts filter definition to transfer object. Used to send filter definition to clients.<br>
     * Note that no filter is created here. Description of the filter is just converted to transfer object.
     *
     * @param definition filter definition to convert
     * @return converted transfer object
     */
    private static SearchDefinitionDescriptorTO convertFilterDefinition(MdaProxyFilterDefinition definition) {
        MdaEntityIdTO entityIdTO = definition.getEntity().createTO();
        return new SearchDefinitionDescriptorTO(entityIdTO, definition.getName(), definition.getLabel(), definition.getDescription());
    }

    /**
     * Converts list of entity filter definitions to transfer object. Used to send list of entity filter definitions to clients.<br>
     * Note that no entity filter is created here. Definitions of the filters are just converted to transfer objects.
     *
     * @param filterDefinitions collection of entity filter definitions to convert
     * @return converted transfer object
     */
    public static SearchDefinitionsTO convertEntityFilterDefs(Collection<MdaProxyEntityFilterDefinition> filterDefinitions) {
        SearchDefinitionsTO defs = new SearchDefinitionsTO();

        SearchDefinitionTO[] definitions = filterDefinitions.stream()
                                                            .map(MdaFilterTOConvertor::convertEntityFilterDef).toArray(SearchDefinitionTO[]::new);
        defs.setDefinitions(definitions);

        return defs;
    }

    /**
     * Converts entity filter definition to transfer object. Used to send entity filter definition to clients.<br>
     * Note that no entity filter is created here. Definition of the filter is just converted to transfer object.
     *
     * @param filterDefinition entity filter definitions to convert
     * @return converted transfer object
     */
    public static SearchDefinitionTO convertEntityFilterDef(MdaProxyEntityFilterDefinition filterDefinition) {
        SearchDefinitionTO definition = new SearchDefinitionTO();
        SearchDefinitionDescriptorTO descriptor = MdaFilterTOConvertor.convertFilterDefinition(filterDefinition.getFilterDefinition());
        definition.setDescriptor(descriptor);
        // convertColumnsFilter creates a new table filter and never sets the OR flag or the SQL
        // condition, so both are set here afterwards.
        MdaTableFilterTO tableFilter = MdaFilterTOConvertor.convertColumnsFilter(filterDefinition.getColumns());
        tableFilter.setSqlConditionsJoinedByOr(filterDefinition.isJoinByOr());
        tableFilter.setSqlCondition(filterDefinition.getSqlCondition());
        definition.setFilter(tableFilter);
        return definition;
    }

    /**
     * Converts column filter definitions to transfer object. Used to create column filter definition.
     *
     * @param filterColumns column filter definitions to convert
     * @return created table filter definitions
     */
    public static MdaTableFilterTO convertColumnsFilter(Collection<MdaProxyColumnFilterDefinition> filterColumns) {
        MdaTableFilterTO tableFilter = new MdaTableFilterTO();
        Collection<MdaTableColumnFilterTO> columns = new ArrayList<>();
        for (MdaProxyColumnFilterDefinition filterColumn : filterColumns) {
            MdaTableColumnFilterTO cto = new MdaTableColumnFilterTO();
            cto.setOperator(filterColumn.getOperator());
            MdaOperandTO cn = new MdaOperandTO();
            // System column
            if (filterColumn.isEngine()) {
                cn.setType(MdaColumnTypeTO.SYSTEM);
                cn.setColumnName("__sys_ct_" + filterColumn.getColumnName());
            } else { // not system column
                cn.setType(MdaColumnTypeTO.NORMAL);
                cn.setColumnName(filterColumn.getColumnName());
            }
            cto.setOp1(cn);

            // Each condition always has exactly one operand. isCaseSensitive and
            // convertOperandValue read only ops[0], so a second operand would be ignored.
            MdaOperandTO[] ops = new MdaOperandTO[1];
            MdaOperandTO op = new MdaOperandTO();
            ops[0] = op;
            op.setType(MdaColumnTypeTO.NORMAL);
            op.setCaseSensitive(filterColumn.isCaseSensitive());
            // A missing value stays null rather than being wrapped in a typed data object.
            op.setValue(filterColumn.getValue() == null ? null : MdaTypedDataObjectTO.objectTo(filterColumn.getValue()));

            cto.setOperands(ops);
            columns.add(cto);
        }
        // Every column condition goes into the "and" conditions array. Whether they are joined by
        // AND or OR depends on the separate join flag.
        tableFilter.setAndConditions(columns.toArray(new MdaTableColumnFilterTO[0]));

        return tableFilter;
    }

    /**
     * Extracts case sensitive value from operands.
     *
     * @param ops operands of operation
     * @return case sensitive value
     */
    public static boolean isCaseSensitive(MdaOperandTO[] ops) {
        // Null or empty operands count as case-insensitive.
        if (ops != null && ops.length > 0) {
            return ops[0].isCaseSensitive();
        }
        return false;
    }

    /**
     * Reads the value of the first operand only and converts it with the given function. Returns
     * null when there are no operands, which is different from a Value that holds null.
     */
    private static <T> Value<T> convertOperandValue(MdaOperandTO[] ops, Function<MdaDataObjectTO, T> toObjectConvertor) {
        if (ops == null || ops.length == 0) {
            return null;
        }
        MdaDataObjectTO value = ops[0].getValue();
        return Value.of(value == null ? null : toObjectConvertor.apply(value));
    }

    /**
     * Extracts searched value from operands and convert it to object.
     *
     * @param ops operands of operation
     * @return searched value
     */
    public static Value<Object> convertOperandValue(MdaOperandTO[] ops) {
        return convertOperandValue(ops, MdaDataObjectTO::toObject);
    }

    /**
     * Converts filter operator from transfer object to enum.
     *
     * @param operator operator to convert
     * @return enum representation of operator
     */
    public static StorageExpressionOperator convertOperator(String operator) {
        // The operator must match an enum constant name exactly, including case. Null or unknown
        // names fall through to the exception, so callers get IllegalStateException rather than
        // the exceptions valueOf would throw.
        for (StorageExpressionOperator op : StorageExpressionOperator.values()) {
            if (op.name().equals(operator)) {
                return op;
            }
        }
        throw new IllegalStateException("Internal error. Unknown operator " + operator);
    }

}
