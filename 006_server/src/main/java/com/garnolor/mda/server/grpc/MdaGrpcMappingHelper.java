/*
 * Translates the wire-level column list and filter of a data request into the model of one proxy
 * entity. Each requested data column is checked by name and type against that entity, and a
 * mismatch is reported as INVALID_ARGUMENT; engine columns are resolved among the entity's system
 * columns instead. getFilter copies the limit, logical operator, conditions and sort orders onto a
 * caller-supplied proxy filter. Each condition value is parsed from its string form using the
 * column type sent in the request.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.search.MdmProxyEntityFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;
import com.garnolor.nme.data.ColumnType;
import com.garnolor.nme.data.MdcColumn;
import com.garnolor.nme.data.MdmColumnConditionGrpc;
import com.garnolor.nme.data.MdmEntityFilterGrpc;
import com.garnolor.nme.data.MdmSortColumnGrpc;
import com.garnolor.nme.data.MdmSqlConditionValueGrpc;
import com.garnolor.nme.data.NmeSortTypeGrpc;

import io.grpc.Status;
import io.grpc.StatusException;

import lombok.AllArgsConstructor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@AllArgsConstructor
public class MdaGrpcMappingHelper {

    private final MdaProxyEntity entity;

    /**
     * Return a list of non engine columns.
     */
    public List<IMdmFilterColumn> getDataColumns(List<MdcColumn> columnsList) throws StatusException {
        // Only non-engine columns reach the name and type validation in getColumns; engine columns
        // go through getEngineColumns.
        List<MdcColumn> dataColumns = columnsList.stream().filter(column -> !column.getIsEngine()).collect(Collectors.toList());
        return getColumns(dataColumns);
    }

    /**
     * Return a list of engine columns.
     */
    public List<IMdmFilterColumn> getEngineColumns(List<MdcColumn> columnsList) {
        // Each engine column is matched by exact name to the first system column with that name.
        // No type check is made, and an unknown name fails with a plain RuntimeException rather
        // than a gRPC status.
        return columnsList.stream()
                .filter(MdcColumn::getIsEngine)
                .map(mdcColumn -> entity.getSystemColumns().stream().filter(
                                mdaSystemColumn -> mdaSystemColumn.getName().equals(mdcColumn.getName()))
                        .findFirst().orElseThrow(() -> new RuntimeException(mdcColumn.getName() + " not found."))
                ).collect(Collectors.toList());
    }

    /**
     * Returns a list of MDA Columns, mapped from MdcColumn, based on the provided list of MDC columns.
     */
    public List<IMdmFilterColumn> getColumns(List<MdcColumn> columnList) throws StatusException {
        // The first column that fails validation aborts the whole list with its StatusException;
        // the result keeps request order.
        List<IMdmFilterColumn> columns = new ArrayList<>();
        for (MdcColumn mdcColumn : columnList) {
            IMdaColumn mdaColumn = mapMdcColumn(mdcColumn);
            columns.add(mdaColumn);
        }
        return columns;
    }

    private void addColumnCondition(MdmProxyEntityFilter base, MdmColumnConditionGrpc condition) {
        // The engine flag picks the SYSTEM or NORMAL kind. The operator is matched by enum
        // constant name, and Enum.valueOf throws IllegalArgumentException when no constant has
        // that name. The value is parsed using the type carried in the request column, not the
        // entity's type.
        base.addFilterCondition(
                condition.getColumn().getName(),
                condition.getColumn().getIsEngine() ? MdaColumnTypeTO.SYSTEM : MdaColumnTypeTO.NORMAL,
                StorageExpressionOperator.valueOf(condition.getOperator().name()),
                deserializeFromString(condition.getValue(), condition.getColumn().getType()),
                condition.getCaseSensitive()
        );
    }

    private void addOrder(MdmProxyEntityFilter base, MdmSortColumnGrpc sort) {
        // The flag is true only for DESC; every other sort operator yields false.
        base.addOrder(
                sort.getColumn().getName(),
                sort.getColumn().getIsEngine() ? MdaColumnTypeTO.SYSTEM : MdaColumnTypeTO.NORMAL,
                NmeSortTypeGrpc.DESC.equals(sort.getOperator()));
    }

    /**
     * Map MDC column representation to the corresponding MDA representation.
     *
     * @param mdcColumn MDC column representation
     * @return MDA column representation
     */
    private IMdaColumn mapMdcColumn(MdcColumn mdcColumn) throws StatusException {
        // The name is checked first, so an unknown column reports its name rather than a type
        // mismatch.
        Optional<MdaProxyColumn> column = entity.getColumn(mdcColumn.getName());
        if (column.isEmpty()) {
            throw Status.INVALID_ARGUMENT.withDescription("Incorrect column name: " + mdcColumn.getName()).asException();
        }
        MdaProxyColumn proxyColumn = column.get();
        // The message reports the entity's expected type converted to its DQC column type.
        if (!sameType(proxyColumn.getType(), mdcColumn.getType())) {
            throw Status.INVALID_ARGUMENT.withDescription("Incorrect column type. Column name:  " + mdcColumn.getName()
                    + " Expected type: " + proxyColumn.getType().toDqcColumnType()
            ).asException();
        }
        return proxyColumn.getColumn();
    }

    /**
     * Utility for deserializing {@link Value DQC Value} based on its value and corresponding {@code type} field in parent object.
     *
     * @param value String representation of the value
     * @return corresponding {@link Value DQC Value}
     */
    private Value deserializeFromString(String value, ColumnType type) {
        // Both enums must share constant names; a request type with no same-named EntityColumnType
        // makes valueOf throw IllegalArgumentException.
        EntityColumnType enumType = EntityColumnType.valueOf(type.name());
        return deserializeFromString(value, enumType);
    }

    /**
     * Utility for deserializing Value DQC Value based on its value and corresponding type field in parent object.
     *
     * @param value String representation of the value
     * @return corresponding Value DQC Value
     */
    private Value deserializeFromString(String value, EntityColumnType type) {
        // For example, INTEGER with "42" yields Integer 42, and LONG and LONG_INT both yield a
        // Long. BOOLEAN is true only for "true" in any case and false for anything else. BINARY
        // takes the string's bytes in the platform default charset. Malformed numbers throw
        // NumberFormatException.
        switch (type) {
            case BINARY:
                return Value.of(value.getBytes());
            case BOOLEAN:
                return Value.of(Boolean.parseBoolean(value));
            // Conditions on datetime or day columns are refused with
            // UnsupportedOperationException.
            case DATETIME:
                throw new UnsupportedOperationException("Datetime is not supported there");
            case DAY:
                throw new UnsupportedOperationException("Day time is not supported there");
            case FLOAT:
                return Value.of(Float.parseFloat(value));
            case INTEGER:
                return Value.of(Integer.parseInt(value));
            case LONG:
            case LONG_INT:
                return Value.of(Long.parseLong(value));
            case STRING:
                return Value.of(value);
        }
        // Reached for any type the switch does not handle, which leaves the condition value null.
        return null;
    }

    private MdmSqlConditionValue mapSqlConditionValue(MdmSqlConditionValueGrpc condition) {
        return new MdmSqlConditionValue(condition.getValue(), condition.getColumn().getName());
    }

    private boolean sameType(EntityColumnType columnType, ColumnType type) {
        // An entity LONG_INT column accepts a LONG request column; otherwise the names must match
        // exactly, so an entity INTEGER column with a LONG request is rejected.
        if (columnType == EntityColumnType.LONG_INT && type == ColumnType.LONG) {
            return true;
        }
        EntityColumnType requestType = EntityColumnType.valueOf(type.name());
        return requestType == columnType;
    }

    public IMdmEntityFilter getFilter(MdmEntityFilterGrpc filter, MdmProxyEntityFilter base) {
        // The limit is copied as sent; MdaGrpcService.sendData caps rows only when the limit it
        // receives is positive.
        base.setLimit(filter.getLimit());
        Optional.ofNullable(filter.getLogicalOperator())
                .map(operator -> NmeLogicalOperator.valueOf(operator.getValueDescriptor().getName()))
                .ifPresent(base::setLogicalOperator);

        // Conditions are added before sort orders, each in request order. base is mutated and
        // returned itself, so the caller's filter already holds the result.
        filter.getColumnConditionsList().stream()
                .forEach(condition -> addColumnCondition(base, condition));
        filter.getSortColumnsList().stream().forEach(sort -> addOrder(base, sort));

        return base;
    }
}
