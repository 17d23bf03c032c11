// Stand-in for the maker's MDM engine: stores drafts with their operations, history, workflow step and involved records.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.mda.api.IMdmDraftFindResult;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftColumn;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftFilter;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.mda.api.drafts.IMdmRecordToDraftMapper;
import com.garnolor.nme.core.mda.api.drafts.IMdmStoredDraft;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.shared.MdmDraftColumn;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.garnolor.nme.engine.Db.q;

/**
 * Drafts live in the engine's database. A draft deleted with its history kept becomes a history
 * draft: the calls asking for history read those, the others read the live drafts. Draft columns
 * are named after MdmDraftColumn; their database columns are the lower-case names.
 */
final class DraftService implements IMdmDraftServiceApi {
    private static final String DRAFTS = q("eng_draft");
    private static final String RECORDS = q("eng_draft_record");

    private final EngStore store;
    private final boolean customField;
    private final AtomicLong ids = new AtomicLong(1);
    private final Map<String, EntityColumnType> types = new LinkedHashMap<>();

    DraftService(EngStore store, boolean customField) throws SQLException {
        this.store = store;
        this.customField = customField;
        types.put("ID", EntityColumnType.LONG_INT);
        types.put("LABEL", EntityColumnType.STRING);
        types.put("USERNAME", EntityColumnType.STRING);
        types.put("TIME_CREATE", EntityColumnType.DATETIME);
        types.put("LAST_CHANGE", EntityColumnType.DATETIME);
        types.put("WORKFLOW_ID", EntityColumnType.STRING);
        types.put("WORKFLOW_STEP", EntityColumnType.STRING);
        types.put("CUSTOM", EntityColumnType.STRING);
        types.put("PUBLISH_ID", EntityColumnType.LONG_INT);
        StringJoiner columns = new StringJoiner(", ", "CREATE TABLE " + DRAFTS + " (", ", definition VARCHAR, history VARCHAR, archived BOOLEAN)");
        types.forEach((name, type) -> columns.add(db(name) + " " + Db.sqlType(type, 0) + (name.equals("ID") ? " PRIMARY KEY" : "")));
        store.db.update(columns.toString(), List.of());
        store.db.update("CREATE TABLE " + RECORDS + " (draft_id BIGINT, record_id BIGINT)", List.of());
    }

    private static String db(String column) {
        return q(column.toLowerCase(Locale.ROOT));
    }

    private List<Map<String, Object>> query(String sql, List<?> params) {
        synchronized (store) {
            try {
                return store.db.query(sql, params, Collections.emptyMap());
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void update(String sql, List<?> params) {
        synchronized (store) {
            try {
                store.db.update(sql, params);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public IMdmStoredDraft createDraft(String label, String username, Date timeCreate, String workflowStep, String workflowId, String history, String custom) {
        long id = ids.getAndIncrement();
        update("INSERT INTO " + DRAFTS + " (id, label, username, time_create, last_change, workflow_id, workflow_step, custom, history, archived)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, FALSE)", Arrays.asList(id, label, username, Db.toDb(null, timeCreate),
                Db.toDb(null, timeCreate), workflowId, workflowStep, custom, history));
        return getDraft(id, false);
    }

    @Override
    public IMdmStoredDraft getDraft(long id, boolean history) {
        List<Map<String, Object>> rows = query("SELECT * FROM " + DRAFTS + " WHERE id = ? AND archived = ?", List.of(id, history));
        return rows.isEmpty() ? null : new Stored(rows.get(0));
    }

    /**
     * The drafts in one of the filter's workflow steps (any step when it names none).
     */
    @Override
    public IMdmDraftFindResult<IMdmStoredDraft> findDrafts(IMdmDraftFilter filter, boolean history) {
        List<String> extra = new ArrayList<>();
        // the extra conditions come last in the WHERE clause, and so do their values
        List<Object> extraParams = new ArrayList<>();
        extra.add("archived = ?");
        extraParams.add(history);
        if (filter.getAllowedSteps() != null && !filter.getAllowedSteps().isEmpty()) {
            extra.add(filter.getAllowedSteps().stream().map(s -> {
                extraParams.add(s.getWorkflow());
                extraParams.add(s.getStep());
                return "(workflow_id = ? AND workflow_step = ?)";
            }).collect(Collectors.joining(" OR ", "(", ")")));
        }
        List<Object> params = new ArrayList<>();
        Function<String, String> db = DraftService::db;
        String where = Db.where(filter, types, db, params, extra);
        params.addAll(extraParams);
        long total = ((Number) query("SELECT COUNT(*) n FROM " + DRAFTS + where, params).get(0).get("n")).longValue();
        List<IMdmStoredDraft> drafts = query("SELECT * FROM " + DRAFTS + where + Db.orderBy(filter, types, db) + Db.page(filter), params)
                .stream().map(Stored::new).collect(Collectors.toList());
        return new IMdmDraftFindResult<IMdmStoredDraft>() {
            @Override
            public Collection<IMdmStoredDraft> getDrafts() {
                return drafts;
            }

            @Override
            public long getTotalCount() {
                return total;
            }
        };
    }

    @Override
    public void updateDraft(long id, String label, String definition, Collection<Long> involvedRecords) {
        synchronized (store) {
            update("UPDATE " + DRAFTS + " SET label = ?, definition = ?, last_change = ? WHERE id = ?", Arrays.asList(label, definition, Db.toDb(null, new Date()), id));
            update("DELETE FROM " + RECORDS + " WHERE draft_id = ?", List.of(id));
            for (Long recordId : involvedRecords) {
                update("INSERT INTO " + RECORDS + " VALUES (?, ?)", List.of(id, recordId));
            }
        }
    }

    @Override
    public void updateHistory(long id, String history) {
        update("UPDATE " + DRAFTS + " SET history = ?, last_change = ? WHERE id = ?", Arrays.asList(history, Db.toDb(null, new Date()), id));
    }

    @Override
    public void moveDraft(long id, String workflowStep, String history) {
        update("UPDATE " + DRAFTS + " SET workflow_step = ?, history = ?, last_change = ? WHERE id = ?",
                Arrays.asList(workflowStep, history, Db.toDb(null, new Date()), id));
    }

    @Override
    public void deleteDraft(long id, String history, boolean moveHistory) {
        synchronized (store) {
            if (moveHistory) {
                update("UPDATE " + DRAFTS + " SET history = ?, last_change = ?, archived = TRUE WHERE id = ?", Arrays.asList(history, Db.toDb(null, new Date()), id));
            } else {
                update("DELETE FROM " + DRAFTS + " WHERE id = ?", List.of(id));
                update("DELETE FROM " + RECORDS + " WHERE draft_id = ?", List.of(id));
            }
        }
    }

    @Override
    public void startPublish(long id, long taskId) {
        update("UPDATE " + DRAFTS + " SET publish_id = ? WHERE id = ?", List.of(taskId, id));
    }

    @Override
    public Collection<Long> getRecordDrafts(long recordId, boolean history) {
        return query("SELECT DISTINCT d.id FROM " + RECORDS + " r JOIN " + DRAFTS + " d ON d.id = r.draft_id WHERE r.record_id = ? AND d.archived = ? ORDER BY d.id",
                List.of(recordId, history)).stream().map(r -> ((Number) r.get("id")).longValue()).collect(Collectors.toList());
    }

    /**
     * The live drafts of each record.
     */
    @Override
    public IMdmRecordToDraftMapper getRecordsToDraftsIds(Collection<Long> recordIds) {
        Map<Long, List<Long>> drafts = new HashMap<>();
        if (!recordIds.isEmpty()) {
            String in = recordIds.stream().map(id -> "?").collect(Collectors.joining(", "));
            for (Map<String, Object> row : query("SELECT r.record_id, r.draft_id FROM " + RECORDS + " r JOIN " + DRAFTS + " d ON d.id = r.draft_id"
                    + " WHERE d.archived = FALSE AND r.record_id IN (" + in + ") ORDER BY r.draft_id", new ArrayList<>(recordIds))) {
                drafts.computeIfAbsent(((Number) row.get("record_id")).longValue(), k -> new ArrayList<>()).add(((Number) row.get("draft_id")).longValue());
            }
        }
        return recordId -> drafts.getOrDefault(recordId, Collections.emptyList());
    }

    @Override
    public Collection<IMdmDraftColumn> getDraftColumns() {
        List<IMdmDraftColumn> columns = new ArrayList<>();
        types.forEach((name, type) -> columns.add(new IMdmDraftColumn() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public EntityColumnType getType() {
                return type;
            }
        }));
        return columns;
    }

    @Override
    public Function<MdmDraftColumn, String> getDraftDbNameProvider() {
        return column -> column.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public Collection<IMdmStoredDraft> getInconsistentWorkflowStepDrafts(Collection<IMdmWorkflowWithStep> workflowWithSteps) {
        List<IMdmStoredDraft> drafts = new ArrayList<>();
        for (Map<String, Object> row : query("SELECT * FROM " + DRAFTS + " WHERE archived = FALSE ORDER BY id", List.of())) {
            if (workflowWithSteps.stream().noneMatch(w -> w.workflowName().equals(row.get("workflow_id")) && w.stepName().equals(row.get("workflow_step")))) {
                drafts.add(new Stored(row));
            }
        }
        return drafts;
    }

    @Override
    public boolean isCustomFieldEnabled() {
        return customField;
    }

    /**
     * A draft as read from its row.
     */
    private static final class Stored implements IMdmStoredDraft {
        private final Map<String, Object> row;

        Stored(Map<String, Object> row) {
            this.row = row;
        }

        @Override
        public long getId() {
            return ((Number) row.get("id")).longValue();
        }

        @Override
        public String getLabel() {
            return (String) row.get("label");
        }

        @Override
        public String getUsername() {
            return (String) row.get("username");
        }

        @Override
        public Date getTimeCreate() {
            return (Date) row.get("time_create");
        }

        @Override
        public Date getLastChange() {
            return (Date) row.get("last_change");
        }

        @Override
        public String getWorkflowId() {
            return (String) row.get("workflow_id");
        }

        @Override
        public String getWorkflowStep() {
            return (String) row.get("workflow_step");
        }

        @Override
        public String getDefinition() {
            return (String) row.get("definition");
        }

        @Override
        public String getHistory() {
            return (String) row.get("history");
        }

        @Override
        public String getCustom() {
            return (String) row.get("custom");
        }

        @Override
        public Long getPublishId() {
            return row.get("publish_id") == null ? null : ((Number) row.get("publish_id")).longValue();
        }
    }
}
