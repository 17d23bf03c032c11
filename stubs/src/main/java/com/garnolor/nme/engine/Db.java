// Stand-in for the maker's MDM engine: the in-memory H2 database and the translation of entity filters into SQL.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;
import com.garnolor.nme.core.persistence.NmeSortType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.function.Function;

/**
 * One connection to a private in-memory H2 database. Identifiers are always quoted and compared
 * without regard to case, so SQL conditions written by people may name columns unquoted.
 */
final class Db {
    final Connection connection;

    Db() throws SQLException {
        connection = DriverManager.getConnection("jdbc:h2:mem:nme_" + UUID.randomUUID()
                + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
    }

    static String q(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    static String sqlType(EntityColumnType type, int size) {
        switch (type) {
            case STRING:
                return "VARCHAR" + (size > 0 ? "(" + size + ")" : "");
            case BOOLEAN:
                return "BOOLEAN";
            case INTEGER:
                return "INTEGER";
            case LONG:
            case LONG_INT:
                return "BIGINT";
            case FLOAT:
                return "DECFLOAT";
            case DATETIME:
                return "TIMESTAMP";
            case DAY:
                return "DATE";
            default:
                return "VARBINARY";
        }
    }

    /**
     * A value (or its text) of the column type as JDBC takes it; null when it cannot be converted.
     */
    static Object toDb(EntityColumnType type, Object value) {
        Object v = type == null ? value : type.fromObject(value);
        if (v instanceof BigInteger) {
            return ((BigInteger) v).longValueExact();
        }
        if (v instanceof Date && !(v instanceof Timestamp) && !(v instanceof java.sql.Date)) {
            return type == EntityColumnType.DAY ? new java.sql.Date(((Date) v).getTime()) : new Timestamp(((Date) v).getTime());
        }
        return v;
    }

    /**
     * A value read by JDBC as the column type's class (plain Dates, BigInteger for LONG).
     */
    static Object fromDb(EntityColumnType type, Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Number && type != null) {
            switch (type) {
                case LONG:
                    return BigInteger.valueOf(((Number) value).longValue());
                case LONG_INT:
                    return ((Number) value).longValue();
                case INTEGER:
                    return ((Number) value).intValue();
                case FLOAT:
                    return value instanceof BigDecimal ? value : new BigDecimal(value.toString());
                default:
            }
        }
        return value;
    }

    int update(String sql, Collection<?> params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        }
    }

    /**
     * The rows as maps by column label, values converted by the types (by label) where known.
     */
    List<Map<String, Object>> query(String sql, Collection<?> params, Map<String, EntityColumnType> types) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    String label = meta.getColumnLabel(i);
                    row.put(label, fromDb(types.get(label), rs.getObject(i)));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    long count(String sql, Collection<?> params) throws SQLException {
        return ((Number) query(sql, params, Collections.emptyMap()).get(0).values().iterator().next()).longValue();
    }

    private PreparedStatement prepare(String sql, Collection<?> params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        int i = 1;
        for (Object param : params) {
            statement.setObject(i++, param);
        }
        return statement;
    }

    /**
     * The WHERE clause of a filter: the column conditions joined by the filter's operator, then
     * the IN, id and SQL conditions and the extra conditions, all joined by AND. Parameters are
     * added in order.
     *
     * @param types the filter's column names that may be used and their types
     * @param db    gives the SQL expression of a column name
     */
    static String where(IMdmEntityFilter filter, Map<String, EntityColumnType> types, Function<String, String> db,
                        List<Object> params, Collection<String> extra) {
        List<String> and = new ArrayList<>();
        List<String> conditions = new ArrayList<>();
        for (IMdmEntityFilter.IMdmColumnCondition condition : nn(filter.getColumnConditions())) {
            conditions.add(condition(condition, types, db, params));
        }
        if (!conditions.isEmpty()) {
            and.add("(" + String.join(filter.getLogicalOperator() == NmeLogicalOperator.OR ? " OR " : " AND ", conditions) + ")");
        }
        for (IMdmEntityFilter.IMdmInCondition in : nn(filter.getInConditions())) {
            String name = in.getColumn().getName();
            EntityColumnType type = type(types, name);
            StringJoiner values = new StringJoiner(", ", db.apply(name) + " IN (", ")");
            in.getValues().forEach(v -> {
                values.add("?");
                params.add(toDb(type, v));
            });
            and.add(in.getValues().isEmpty() ? "1=0" : values.toString());
        }
        if (!nn(filter.getIdInConditions()).isEmpty()) {
            and.add(ids(db.apply("id"), "IN", filter.getIdInConditions(), params));
        }
        if (!nn(filter.getIgnoredIds()).isEmpty()) {
            and.add(ids(db.apply("id"), "NOT IN", filter.getIgnoredIds(), params));
        }
        IMdmEntityFilter.IMdmSqlCondition sql = filter.getSqlCondition();
        if (sql != null && sql.getCondition() != null && !sql.getCondition().isBlank()) {
            // System columns are named with the MDA's prefix; the engine column follows it.
            and.add("(" + sql.getCondition().replace("__sys_ct_", "") + ")");
            for (MdmSqlConditionValue value : nn(sql.getValues())) {
                IMdmFilterColumn column;
                try {
                    column = sql.getColumn(value);
                } catch (RuntimeException e) {
                    column = null;
                }
                params.add(toDb(column == null ? null : column.getType(), value.getValue()));
            }
        }
        and.addAll(extra);
        return and.isEmpty() ? "" : " WHERE " + String.join(" AND ", and);
    }

    static String orderBy(IMdmEntityFilter filter, Map<String, EntityColumnType> types, Function<String, String> db) {
        StringJoiner order = new StringJoiner(", ", " ORDER BY ", "");
        for (IMdmEntityFilter.IMdmSortColumn sort : nn(filter.getSortColumns())) {
            String name = sort.getColumn().getName();
            type(types, name);
            order.add(db.apply(name) + (sort.getSortType() == NmeSortType.DESC ? " DESC" : " ASC"));
        }
        return order.add(db.apply("id")).toString();
    }

    static String page(IMdmEntityFilter filter) {
        String offset = " OFFSET " + Math.max(0, filter.getStart()) + " ROWS";
        return filter.getLimit() > 0 ? offset + " FETCH NEXT " + filter.getLimit() + " ROWS ONLY" : offset;
    }

    private static String ids(String column, String operator, Collection<Long> ids, List<Object> params) {
        StringJoiner in = new StringJoiner(", ", column + " " + operator + " (", ")");
        for (Long id : ids) {
            in.add("?");
            params.add(id);
        }
        return in.toString();
    }

    private static EntityColumnType type(Map<String, EntityColumnType> types, String name) {
        EntityColumnType type = types.get(name);
        if (type == null) {
            throw new IllegalArgumentException("Unknown column: " + name);
        }
        return type;
    }

    private static String condition(IMdmEntityFilter.IMdmColumnCondition condition, Map<String, EntityColumnType> types,
                                    Function<String, String> db, List<Object> params) {
        String name = condition.getColumn().getName();
        EntityColumnType type = type(types, name);
        String column = db.apply(name);
        Object value = condition.getValue() == null ? null : condition.getValue().getValue();
        boolean text = type == EntityColumnType.STRING;
        boolean ignoreCase = text && !condition.isCaseSensitive();
        switch (condition.getOperator()) {
            case IS_EMPTY:
                return text ? "(" + column + " IS NULL OR " + column + " = '')" : column + " IS NULL";
            case IS_NOT_EMPTY:
                return text ? "(" + column + " IS NOT NULL AND " + column + " <> '')" : column + " IS NOT NULL";
            case CONTAINS:
                return like(column, type, condition, "%" + escape(value) + "%", false, params);
            case EXCEPT:
                return like(column, type, condition, "%" + escape(value) + "%", true, params);
            case BEGINS_WITH:
                return like(column, type, condition, escape(value) + "%", false, params);
            case NOT_BEGINS_WITH:
                return like(column, type, condition, escape(value) + "%", true, params);
            case ENDS_WITH:
                return like(column, type, condition, "%" + escape(value), false, params);
            default:
        }
        Object param = toDb(type, value);
        if (param == null) {
            switch (condition.getOperator()) {
                case EQ:
                    return column + " IS NULL";
                case NEQ:
                    return column + " IS NOT NULL";
                default:
                    return "1=0";
            }
        }
        params.add(ignoreCase ? param.toString().toLowerCase(Locale.ROOT) : param);
        String left = ignoreCase ? "LOWER(" + column + ")" : column;
        switch (condition.getOperator()) {
            case EQ:
                return left + " = ?";
            case NEQ:
                return "(" + column + " IS NULL OR " + left + " <> ?)";
            case GT:
                return left + " > ?";
            case GTE:
                return left + " >= ?";
            case LT:
                return left + " < ?";
            default:
                return left + " <= ?";
        }
    }

    private static String like(String column, EntityColumnType type, IMdmEntityFilter.IMdmColumnCondition condition,
                               String pattern, boolean negate, List<Object> params) {
        String text = type == EntityColumnType.STRING ? column : "CAST(" + column + " AS VARCHAR)";
        if (!condition.isCaseSensitive()) {
            text = "LOWER(" + text + ")";
            pattern = pattern.toLowerCase(Locale.ROOT);
        }
        params.add(pattern);
        return negate ? "(" + column + " IS NULL OR " + text + " NOT LIKE ? ESCAPE '\\')" : text + " LIKE ? ESCAPE '\\'";
    }

    private static String escape(Object value) {
        return value == null ? "" : value.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private static <T> Collection<T> nn(Collection<T> collection) {
        return collection == null ? Collections.emptyList() : collection;
    }
}
