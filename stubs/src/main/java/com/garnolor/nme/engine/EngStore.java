// Stand-in for the maker's MDM engine: the stored records, their overrides, matching, consolidation and cleansing.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.MdmRowPermission;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.MasterColumnOrigin;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garnolor.nme.engine.Db.q;

/**
 * Keeps one table per entity. Instance records are grouped into master records by their master id
 * column; records without one are matched by the matching keys. Consolidated master records are
 * merged from the active records of their group (values of the first source system win), and the
 * cleansing rules fill the score and explanation columns. All methods run under the store's lock.
 */
final class EngStore {
    private static final String ACTIVE = "eng_active";
    private static final String LAST_UPDATE = "eng_last_update_date";
    private static final String NATURE = "eng_nature";
    private static final String OVERRIDES = q("eng_override");
    /** ${USER} and ${EXT_attribute} in row permissions */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(?:USER|EXT_([^}]*))}");

    final Db db;
    private final NmeEngineStandIn engine;
    private final AtomicLong ids = new AtomicLong(1);

    EngStore(NmeEngineStandIn engine, Map<EngEntity<?>, List<Map<String, Object>>> seeds) throws SQLException {
        this.engine = engine;
        this.db = new Db();
        db.update("CREATE TABLE " + OVERRIDES + " (tbl VARCHAR, record_id BIGINT, col VARCHAR, original VARCHAR, PRIMARY KEY (tbl, record_id, col))", List.of());
        for (EngEntity<?> entity : engine.tables()) {
            StringJoiner columns = new StringJoiner(", ", "CREATE TABLE " + q(entity.table) + " (", ")");
            Map<String, Integer> sizes = new HashMap<>();
            entity.columns.forEach(c -> sizes.put(c.getName(), c.getSize()));
            entity.types().forEach((name, type) -> columns.add(q(name) + " " + Db.sqlType(type, sizes.getOrDefault(name, 0))
                    + (name.equals("id") ? " PRIMARY KEY" : "")));
            db.update(columns.toString(), List.of());
        }
        long max = 0;
        for (List<Map<String, Object>> rows : seeds.values()) {
            for (Map<String, Object> row : rows) {
                max = Math.max(max, row.get("id") == null ? 0 : ((Number) row.get("id")).longValue());
            }
        }
        ids.set(max + 1);
        Date now = new Date();
        for (Map.Entry<EngEntity<?>, List<Map<String, Object>>> seed : seeds.entrySet()) {
            EngEntity<?> entity = seed.getKey();
            for (Map<String, Object> row : seed.getValue()) {
                Map<String, Object> values = new LinkedHashMap<>(row);
                if (values.get("id") == null) {
                    values.put("id", nextId());
                }
                if (entity.engineColumns.containsKey(ACTIVE)) {
                    values.putIfAbsent(ACTIVE, true);
                    values.putIfAbsent(LAST_UPDATE, now);
                }
                if (entity instanceof EngEntity.Instance) {
                    values.putIfAbsent("eng_source_system", engine.systemNames.get(0));
                } else if (entity instanceof EngEntity.Master) {
                    values.putIfAbsent(NATURE, true);
                }
                insert(entity, values);
            }
        }
        refresh();
    }

    long nextId() {
        return ids.getAndIncrement();
    }

    /**
     * Runs the work in one transaction, committed or rolled back when done; rolled back when it fails.
     */
    synchronized <T> T inTx(boolean commit, Callable<T> work) throws Exception {
        Connection connection = db.connection;
        connection.setAutoCommit(false);
        try {
            T result = work.call();
            if (commit) {
                connection.commit();
            } else {
                connection.rollback();
            }
            return result;
        } catch (Exception e) {
            connection.rollback();
            throw e;
        } finally {
            connection.setAutoCommit(true);
        }
    }

    /**
     * The records matching the filter and the row permission, in the filter's order, one page of
     * them when paged.
     */
    synchronized List<EngRecord> find(EngEntity<?> entity, IMdmEntityFilter filter, IMdmSecurityProvider security, boolean paged) throws SQLException {
        Map<String, EntityColumnType> types = entity.types();
        List<Object> params = new ArrayList<>();
        String sql = "SELECT * FROM " + q(entity.table) + Db.where(filter, types, Db::q, params, rowPermission(entity, security))
                + Db.orderBy(filter, types, Db::q) + (paged ? Db.page(filter) : "");
        List<EngRecord> records = new ArrayList<>();
        List<Map<String, Object>> rows = db.query(sql, params, types);
        Map<Long, Map<String, Object>> originals = rows.isEmpty() ? Collections.emptyMap() : originals(entity, null);
        for (Map<String, Object> row : rows) {
            records.add(new EngRecord(entity, row, originals.getOrDefault(id(row), Collections.emptyMap())));
        }
        return records;
    }

    synchronized long count(EngEntity<?> entity, IMdmEntityFilter filter, IMdmSecurityProvider security) throws SQLException {
        List<Object> params = new ArrayList<>();
        return db.count("SELECT COUNT(*) FROM " + q(entity.table) + Db.where(filter, entity.types(), Db::q, params, rowPermission(entity, security)), params);
    }

    synchronized EngRecord byId(EngEntity<?> entity, long id, IMdmSecurityProvider security) throws SQLException {
        List<EngRecord> found = find(entity, MdmEntityFilter.builder().idInCondition(id).build(), security, false);
        return found.isEmpty() ? null : found.get(0);
    }

    synchronized List<Map<String, Object>> rows(EngEntity<?> entity) throws SQLException {
        return db.query("SELECT * FROM " + q(entity.table) + " ORDER BY " + q("id"), List.of(), entity.types());
    }

    synchronized Map<String, Object> row(EngEntity<?> entity, long id) throws SQLException {
        List<Map<String, Object>> rows = db.query("SELECT * FROM " + q(entity.table) + " WHERE " + q("id") + " = ?", List.of(id), entity.types());
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<String> rowPermission(EngEntity<?> entity, IMdmSecurityProvider security) {
        MdmRowPermission permission = security == null ? null : security.getRowPermission(entity.id);
        if (permission == null || permission.getSqlRowPermissions().isEmpty()) {
            return Collections.emptyList();
        }
        StringJoiner any = new StringJoiner(" OR ", "(", ")");
        for (String condition : permission.getSqlRowPermissions()) {
            any.add("(" + PLACEHOLDER.matcher(condition).replaceAll(m -> Matcher.quoteReplacement(String.valueOf(
                    m.group(1) == null ? security.getUserName() : security.getAttributeEvaluator().apply(m.group(1))))) + ")");
        }
        return Collections.singletonList(any.toString());
    }

    synchronized void insert(EngEntity<?> entity, Map<String, Object> values) throws SQLException {
        Map<String, EntityColumnType> types = entity.types();
        StringJoiner columns = new StringJoiner(", ", "INSERT INTO " + q(entity.table) + " (", ")");
        StringJoiner marks = new StringJoiner(", ", " VALUES (", ")");
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            columns.add(q(value.getKey()));
            marks.add("?");
            params.add(Db.toDb(type(entity, types, value.getKey()), value.getValue()));
        }
        db.update(columns.toString() + marks, params);
    }

    /**
     * Sets the values and, on entities with engine columns, the last update date.
     */
    synchronized void update(EngEntity<?> entity, long id, Map<String, Object> values) throws SQLException {
        Map<String, EntityColumnType> types = entity.types();
        Map<String, Object> all = new LinkedHashMap<>(values);
        if (types.containsKey(LAST_UPDATE)) {
            all.putIfAbsent(LAST_UPDATE, new Date());
        }
        StringJoiner set = new StringJoiner(", ", "UPDATE " + q(entity.table) + " SET ", " WHERE " + q("id") + " = ?");
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Object> value : all.entrySet()) {
            set.add(q(value.getKey()) + " = ?");
            params.add(Db.toDb(type(entity, types, value.getKey()), value.getValue()));
        }
        params.add(id);
        if (db.update(set.toString(), params) == 0) {
            throw new IllegalArgumentException("No record " + id + " of " + entity);
        }
    }

    synchronized void delete(EngEntity<?> entity, long id) throws SQLException {
        db.update("DELETE FROM " + q(entity.table) + " WHERE " + q("id") + " = ?", List.of(id));
        db.update("DELETE FROM " + OVERRIDES + " WHERE tbl = ? AND record_id = ?", List.of(entity.table, id));
    }

    private static EntityColumnType type(EngEntity<?> entity, Map<String, EntityColumnType> types, String column) {
        EntityColumnType type = types.get(column);
        if (type == null) {
            throw new IllegalArgumentException("Unknown column " + column + " of " + entity);
        }
        return type;
    }

    /**
     * The original values of the overridden columns by record id, of one record or all (id null).
     */
    synchronized Map<Long, Map<String, Object>> originals(EngEntity<?> entity, Long id) throws SQLException {
        Map<String, EntityColumnType> types = entity.types();
        Map<Long, Map<String, Object>> originals = new HashMap<>();
        List<Object> params = id == null ? List.of(entity.table) : List.of(entity.table, id);
        for (Map<String, Object> row : db.query("SELECT record_id, col, original FROM " + OVERRIDES + " WHERE tbl = ?"
                + (id == null ? "" : " AND record_id = ?"), params, Collections.emptyMap())) {
            EntityColumnType type = types.get((String) row.get("col"));
            originals.computeIfAbsent(((Number) row.get("record_id")).longValue(), k -> new HashMap<>())
                    .put((String) row.get("col"), type == null ? row.get("original") : type.fromObject(row.get("original")));
        }
        return originals;
    }

    /**
     * Overrides a column's value; the first override keeps the value it replaces.
     */
    synchronized void override(EngEntity<?> entity, long id, String column, Object value) throws SQLException {
        Map<String, Object> row = row(entity, id);
        if (row == null) {
            throw new IllegalArgumentException("No record " + id + " of " + entity);
        }
        EntityColumnType type = type(entity, entity.types(), column);
        if (!originals(entity, id).getOrDefault(id, Collections.emptyMap()).containsKey(column)) {
            db.update("INSERT INTO " + OVERRIDES + " VALUES (?, ?, ?, ?)", Arrays.asList(entity.table, id, column, type.toString(row.get(column))));
        }
        update(entity, id, Collections.singletonMap(column, value));
    }

    /**
     * Gives the overridden column its original value back.
     */
    synchronized void removeOverride(EngEntity<?> entity, long id, String column) throws SQLException {
        Map<String, Object> originals = originals(entity, id).getOrDefault(id, Collections.emptyMap());
        if (originals.containsKey(column)) {
            db.update("DELETE FROM " + OVERRIDES + " WHERE tbl = ? AND record_id = ? AND col = ?", List.of(entity.table, id, column));
            update(entity, id, Collections.singletonMap(column, originals.get(column)));
        }
    }

    /**
     * Gives records of an instance entity new master ids by matching them again.
     */
    synchronized void rematch(EngEntity.Instance entity, Collection<Long> recordIds) throws SQLException {
        for (Long id : recordIds) {
            update(entity, id, Collections.singletonMap(entity.matching.masterIdColumn, null));
        }
        assignMasters(entity);
    }

    /**
     * Cleanses instance records, matches those without a master id, consolidates the master
     * records and cleanses them.
     */
    synchronized void refresh() throws SQLException {
        for (EngEntity.Instance instance : engine.instances) {
            cleanse(instance);
            assignMasters(instance);
        }
        for (EngEntity<?> entity : engine.tables()) {
            if (entity instanceof EngEntity.Master && ((EngEntity.Master) entity).masterType.hasConsolidation()) {
                consolidate((EngEntity.Master) entity);
            }
            if (!(entity instanceof EngEntity.Instance)) {
                cleanse(entity);
            }
        }
    }

    /**
     * A record without a master id joins the group of the first record it matches, else a new group.
     */
    private void assignMasters(EngEntity.Instance entity) throws SQLException {
        if (entity.matching == null) {
            return;
        }
        String group = entity.matching.masterIdColumn;
        Map<String, EntityColumnType> types = entity.types();
        List<Map<String, Object>> rows = rows(entity);
        List<Map<String, Object>> grouped = new ArrayList<>();
        rows.stream().filter(r -> r.get(group) != null).forEach(grouped::add);
        for (Map<String, Object> row : rows) {
            if (row.get(group) == null) {
                Object master = grouped.stream().filter(other -> matches(entity.matching.keys, types, row::get, other))
                        .map(other -> other.get(group)).findFirst().orElseGet(this::nextId);
                row.put(group, master);
                update(entity, id(row), Collections.singletonMap(group, master));
                grouped.add(row);
            }
        }
    }

    /**
     * Whether all columns of one of the keys hold equal values (text compared trimmed, in any case).
     */
    static boolean matches(List<List<String>> keys, Map<String, EntityColumnType> types, Function<String, Object> values, Map<String, Object> row) {
        for (List<String> key : keys) {
            boolean all = !key.isEmpty();
            for (String column : key) {
                Object value = normalize(types.get(column), values.apply(column));
                all = all && value != null && value.equals(normalize(types.get(column), row.get(column)));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static Object normalize(EntityColumnType type, Object value) {
        Object v = type == null ? value : type.fromObject(value);
        if (v instanceof String) {
            String text = ((String) v).trim().toLowerCase(Locale.ROOT);
            return text.isEmpty() ? null : text;
        }
        return v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros() : v;
    }

    /**
     * Merges the groups of instance records into master records: new groups insert a record, gone
     * groups delete theirs, overridden columns keep their value (their original is updated).
     * Authored records (nature true) are left alone. A column with masterOf gets the master id of
     * the instance record its merged value names.
     */
    private void consolidate(EngEntity.Master master) throws SQLException {
        EngEntity.Instance instance = master.instance;
        String group = instance.matching.masterIdColumn;
        Map<Long, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> row : rows(instance)) {
            if (row.get(group) != null) {
                groups.computeIfAbsent(((Number) row.get(group)).longValue(), k -> new ArrayList<>()).add(row);
            }
        }
        Map<Long, Map<String, Object>> existing = new LinkedHashMap<>();
        for (Map<String, Object> row : rows(master)) {
            existing.put(id(row), row);
        }
        Map<Long, Map<String, Object>> originals = originals(master, null);
        // Columns the master's own cleansing fills are not merged.
        Set<String> cleansed = new LinkedHashSet<>();
        cleanse(master, column -> null, (column, value) -> cleansed.add(column));
        for (Map.Entry<Long, List<Map<String, Object>>> entry : groups.entrySet()) {
            List<Map<String, Object>> active = new ArrayList<>();
            entry.getValue().stream().filter(r -> Boolean.TRUE.equals(r.get(ACTIVE))).forEach(active::add);
            List<Map<String, Object>> merged = new ArrayList<>(active.isEmpty() ? entry.getValue() : active);
            merged.sort(Comparator.comparingInt(r -> {
                int priority = engine.systemNames.indexOf(r.get("eng_source_system"));
                return priority < 0 ? Integer.MAX_VALUE : priority;
            }));
            Map<String, Object> values = new LinkedHashMap<>();
            for (INmeColumnBase c : master.columns) {
                EngColumn.Master column = (EngColumn.Master) c;
                if (!column.name.equals("id") && column.origin == MasterColumnOrigin.MERGE && !cleansed.contains(column.name)) {
                    Object value = merged.stream().map(r -> r.get(column.name)).filter(Objects::nonNull).findFirst().orElse(null);
                    if (value != null && column.masterOf != null) {
                        EngEntity.Instance of = engine.instance(column.masterOf);
                        Map<String, Object> ofRow = row(of, ((Number) value).longValue());
                        value = ofRow == null ? null : ofRow.get(of.matching.masterIdColumn);
                    }
                    values.put(column.name, value);
                }
            }
            values.put(ACTIVE, !active.isEmpty());
            Map<String, Object> old = existing.remove(entry.getKey());
            if (old == null) {
                values.put("id", entry.getKey());
                values.put(NATURE, false);
                values.put(LAST_UPDATE, new Date());
                insert(master, values);
            } else if (!Boolean.TRUE.equals(old.get(NATURE))) {
                write(master, entry.getKey(), old, values, originals.getOrDefault(entry.getKey(), Collections.emptyMap()));
            }
        }
        for (Map<String, Object> old : existing.values()) {
            if (!Boolean.TRUE.equals(old.get(NATURE))) {
                delete(master, id(old));
            }
        }
    }

    /**
     * Writes the changed values; an overridden column gets its original updated instead.
     */
    private void write(EngEntity<?> entity, long id, Map<String, Object> old, Map<String, Object> values, Map<String, Object> originals) throws SQLException {
        Map<String, EntityColumnType> types = entity.types();
        Map<String, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            String column = value.getKey();
            if (originals.containsKey(column)) {
                if (!same(originals.get(column), value.getValue())) {
                    db.update("UPDATE " + OVERRIDES + " SET original = ? WHERE tbl = ? AND record_id = ? AND col = ?",
                            Arrays.asList(types.get(column).toString(value.getValue()), entity.table, id, column));
                }
            } else if (!same(old.get(column), value.getValue())) {
                changes.put(column, value.getValue());
            }
        }
        if (!changes.isEmpty()) {
            update(entity, id, changes);
        }
    }

    private void cleanse(EngEntity<?> entity) throws SQLException {
        if (entity.def.cleanse.isEmpty()) {
            return;
        }
        for (Map<String, Object> row : rows(entity)) {
            Map<String, Object> cleansed = new LinkedHashMap<>();
            cleanse(entity, row::get, cleansed::put);
            write(entity, id(row), row, cleansed, Collections.emptyMap());
        }
    }

    /**
     * Checks the values by the entity's rules: each score column gets the sum of the scores of the
     * failed rules, each explanation column their codes separated by spaces (null when none failed).
     */
    static void cleanse(EngEntity<?> entity, Function<String, Object> source, BiConsumer<String, Object> target) {
        Map<String, EntityColumnType> types = entity.types();
        for (ModelFile.CleanseDef cleanse : entity.def.cleanse) {
            long score = 0;
            Set<String> codes = new LinkedHashSet<>();
            for (ModelFile.RuleDef rule : cleanse.rules) {
                Object value = source.apply(rule.column);
                String text = value == null ? "" : types.get(rule.column) == null ? value.toString() : types.get(rule.column).toString(value);
                boolean ok;
                switch (rule.rule) {
                    case "required":
                        ok = !text.isBlank();
                        break;
                    case "pattern":
                        ok = text.isBlank() || text.matches(rule.value);
                        break;
                    case "maxLength":
                        ok = text.length() <= Integer.parseInt(rule.value);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown cleansing rule: " + rule.rule);
                }
                if (!ok) {
                    score += rule.score;
                    codes.add(rule.code);
                }
            }
            if (cleanse.score != null) {
                EntityColumnType type = types.get(cleanse.score);
                target.accept(cleanse.score, type == null ? score : type.fromObject(score));
            }
            if (cleanse.explanation != null) {
                target.accept(cleanse.explanation, codes.isEmpty() ? null : String.join(" ", codes));
            }
        }
    }

    /**
     * The rows of every table of instance and master records, by entity and id.
     */
    synchronized Map<EngEntity<?>, Map<Long, Map<String, Object>>> snapshot() throws SQLException {
        Map<EngEntity<?>, Map<Long, Map<String, Object>>> snapshot = new LinkedHashMap<>();
        for (EngEntity<?> entity : engine.tables()) {
            if (!(entity instanceof EngEntity.Dataset)) {
                Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
                for (Map<String, Object> row : rows(entity)) {
                    rows.put(id(row), row);
                }
                snapshot.put(entity, rows);
            }
        }
        return snapshot;
    }

    /**
     * The records inserted, deleted or changed (other than their last update date) between two snapshots.
     */
    List<RecordEvent> events(Map<EngEntity<?>, Map<Long, Map<String, Object>>> before, Map<EngEntity<?>, Map<Long, Map<String, Object>>> after) {
        List<RecordEvent> events = new ArrayList<>();
        for (Map.Entry<EngEntity<?>, Map<Long, Map<String, Object>>> table : after.entrySet()) {
            Map<Long, Map<String, Object>> old = before.get(table.getKey());
            Set<Long> ids = new LinkedHashSet<>(old.keySet());
            ids.addAll(table.getValue().keySet());
            for (Long id : ids) {
                Map<String, Object> oldRow = old.get(id);
                Map<String, Object> newRow = table.getValue().get(id);
                boolean changed = oldRow == null || newRow == null || newRow.entrySet().stream()
                        .anyMatch(e -> !e.getKey().equals(LAST_UPDATE) && !same(e.getValue(), oldRow.get(e.getKey())));
                if (changed) {
                    events.add(new RecordEvent(engine, table.getKey(), id, oldRow, newRow));
                }
            }
        }
        return events;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        return Objects.deepEquals(a, b);
    }

    static long id(Map<String, Object> row) {
        return ((Number) row.get("id")).longValue();
    }
}
