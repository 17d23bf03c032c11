// Stand-in for the maker's MDM engine: collects a draft's operations and previews them or applies them to the stored records.
package com.garnolor.nme.engine;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.events.INmeInstanceRecordEvent;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeModelServices;
import com.garnolor.nme.core.model.NmeOverrideColumnValue;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the operations in the order they were added, then matches, consolidates and cleanses, in
 * one transaction: kept by a publish, rolled back by a preview. A record created with a negative
 * id gets a new id; later operations and values naming the negative id get the new one.
 */
final class PublishAction implements INmeMdaPublishAction {
    private interface Operation {
        void run() throws Exception;
    }

    private final NmeEngineStandIn engine;
    private final EngStore store;
    private final IIdentity identity;
    private final List<Operation> operations = new ArrayList<>();
    private final Map<Long, Long> newIds = new HashMap<>();

    PublishAction(NmeEngineStandIn engine, IIdentity identity) {
        this.engine = engine;
        this.store = engine.store;
        this.identity = identity;
    }

    private long id(long id) {
        return newIds.getOrDefault(id, id);
    }

    private Map<String, Object> values(Map<INmeColumnBase, Object> values) {
        Map<String, Object> byName = new LinkedHashMap<>();
        values.forEach((column, value) -> byName.put(column.getName(), value instanceof Long ? id((Long) value) : value));
        return byName;
    }

    private String masterIdColumn(EngEntity.Instance entity, INmeMatchingOperation.INmeMatchingDefinition matching) {
        return matching != null && matching.getMasterIdColumn() != null ? matching.getMasterIdColumn() : entity.matching.masterIdColumn;
    }

    @Override
    public void addCreateMasterRecord(INmeMasterEntity entity, long recordId, Map<INmeColumnBase, Object> values) {
        EngEntity<?> master = engine.entity(entity).storage();
        operations.add(() -> {
            long id = recordId < 0 || store.row(master, recordId) != null ? store.nextId() : recordId;
            if (recordId < 0) {
                newIds.put(recordId, id);
            }
            Map<String, Object> row = values(values);
            row.put("id", id);
            row.put("eng_active", true);
            row.put("eng_nature", true);
            row.put("eng_modified_by", identity.getName());
            row.put("eng_last_update_date", new Date());
            store.insert(master, row);
        });
    }

    @Override
    public void addEditMasterRecord(INmeMasterEntity entity, long recordId, Map<INmeColumnBase, Object> values) {
        EngEntity<?> master = engine.entity(entity).storage();
        operations.add(() -> {
            Map<String, Object> row = values(values);
            row.put("eng_modified_by", identity.getName());
            store.update(master, id(recordId), row);
        });
    }

    @Override
    public void addDeleteMasterRecord(INmeMasterEntity entity, long recordId) {
        EngEntity<?> master = engine.entity(entity).storage();
        operations.add(() -> store.delete(master, id(recordId)));
    }

    @Override
    public void addMergeInstanceOperation(INmeInstanceEntity entity, long recordId, long targetMasterId, INmeMatchingOperation.INmeMatchingDefinition matching) {
        EngEntity.Instance instance = (EngEntity.Instance) engine.entity(entity);
        operations.add(() -> store.update(instance, recordId, Collections.singletonMap(masterIdColumn(instance, matching), id(targetMasterId))));
    }

    /**
     * Consolidated records: their instance records move to the survivor. Authored records fill the
     * survivor's empty columns and are deleted.
     */
    @Override
    public void addMergeMasterOperation(INmeMasterEntity entity, Collection<Long> mergedIds, long survivorId) {
        EngEntity.Master master = (EngEntity.Master) engine.entity(entity);
        operations.add(() -> {
            long survivor = id(survivorId);
            Map<String, Object> filled = new LinkedHashMap<>();
            Map<String, Object> survivorRow = store.row(master, survivor);
            if (survivorRow == null) {
                throw new IllegalArgumentException("No record " + survivor + " of " + master);
            }
            for (Long mergedId : mergedIds) {
                long merged = id(mergedId);
                if (merged == survivor) {
                    continue;
                }
                if (master.masterType.hasConsolidation()) {
                    for (Long instanceId : group(master, merged)) {
                        store.update(master.instance, instanceId, Collections.singletonMap(master.instance.matching.masterIdColumn, survivor));
                    }
                }
                Map<String, Object> row = store.row(master, merged);
                if (row != null && Boolean.TRUE.equals(row.get("eng_nature"))) {
                    for (INmeColumnBase column : master.columns) {
                        String name = column.getName();
                        if (survivorRow.get(name) == null && row.get(name) != null && !filled.containsKey(name)) {
                            filled.put(name, row.get(name));
                        }
                    }
                    store.delete(master, merged);
                }
            }
            if (!filled.isEmpty()) {
                store.update(master, survivor, filled);
            }
        });
    }

    @Override
    public void addRematchInstanceOperation(INmeInstanceEntity entity, Collection<Long> recordIds, INmeMatchingOperation.INmeMatchingDefinition matching) {
        EngEntity.Instance instance = (EngEntity.Instance) engine.entity(entity);
        operations.add(() -> store.rematch(instance, recordIds));
    }

    @Override
    public void addRematchMasterOperation(INmeMasterEntity entity, long recordId) {
        EngEntity.Master master = (EngEntity.Master) engine.entity(entity);
        operations.add(() -> store.rematch(master.instance, group(master, id(recordId))));
    }

    /**
     * Ids of the instance records of a master record.
     */
    private List<Long> group(EngEntity.Master master, long masterId) throws Exception {
        return group(master.instance, master.instance.matching.masterIdColumn, masterId);
    }

    private List<Long> group(EngEntity.Instance instance, String masterIdColumn, long masterId) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> row : store.rows(instance)) {
            Object group = row.get(masterIdColumn);
            if (group != null && ((Number) group).longValue() == masterId) {
                ids.add(EngStore.id(row));
            }
        }
        return ids;
    }

    /**
     * The records leave their master record together, for a new one.
     */
    @Override
    public void addSplitOperation(INmeInstanceEntity entity, Collection<Long> recordIds, INmeMatchingOperation.INmeMatchingDefinition matching) {
        EngEntity.Instance instance = (EngEntity.Instance) engine.entity(entity);
        operations.add(() -> {
            long master = store.nextId();
            for (Long recordId : recordIds) {
                store.update(instance, recordId, Collections.singletonMap(masterIdColumn(instance, matching), master));
            }
        });
    }

    @Override
    public void addSetActiveOverride(INmeEntityBase entity, long recordId, boolean active) {
        EngEntity<?> target = engine.entity(entity).storage();
        operations.add(() -> store.override(target, id(recordId), "eng_active", active));
    }

    @Override
    public void addRemoveActiveOverride(INmeEntityBase entity, long recordId) {
        EngEntity<?> target = engine.entity(entity).storage();
        operations.add(() -> store.removeOverride(target, id(recordId), "eng_active"));
    }

    @Override
    public void addSetOverrideOperation(INmeEntityBase entity, long recordId, Collection<NmeOverrideColumnValue> values) {
        EngEntity<?> target = engine.entity(entity).storage();
        operations.add(() -> {
            for (NmeOverrideColumnValue value : values) {
                store.override(target, id(recordId), value.getColumn().getName(), value.getNewValue());
            }
        });
    }

    @Override
    public void addRemoveOverrideOperation(INmeEntityBase entity, long recordId, Collection<INmeColumnBase> columns) {
        EngEntity<?> target = engine.entity(entity).storage();
        operations.add(() -> {
            for (INmeColumnBase column : columns) {
                store.removeOverride(target, id(recordId), column.getName());
            }
        });
    }

    /**
     * An owned master record is authored: consolidation leaves it alone.
     */
    @Override
    public void addTakeOwnershipMasterOperation(INmeMasterEntity entity, long recordId) {
        EngEntity<?> master = engine.entity(entity).storage();
        operations.add(() -> store.update(master, id(recordId), Collections.singletonMap("eng_nature", true)));
    }

    /**
     * Consolidation takes the record back: it gets its group's merged values, or is deleted when no
     * instance records are grouped under it.
     */
    @Override
    public void addLoseOwnershipMasterOperation(INmeMasterEntity entity, long recordId) {
        EngEntity<?> master = engine.entity(entity).storage();
        operations.add(() -> store.update(master, id(recordId), Collections.singletonMap("eng_nature", false)));
    }

    /**
     * The records of the group, kept apart since a split or merge, are matched again.
     */
    @Override
    public void addUnisolateGroupOperation(INmeInstanceEntity entity, long groupId, INmeMatchingOperation.INmeMatchingDefinition matching) {
        EngEntity.Instance instance = (EngEntity.Instance) engine.entity(entity);
        operations.add(() -> store.rematch(instance, group(instance, masterIdColumn(instance, matching), id(groupId))));
    }

    /**
     * Applies the operations; the changes are kept when committed, else rolled back and returned.
     */
    List<RecordEvent> run(boolean commit) throws Exception {
        return store.inTx(commit, () -> {
            newIds.clear();
            Map<EngEntity<?>, Map<Long, Map<String, Object>>> before = commit ? null : store.snapshot();
            for (Operation operation : operations) {
                operation.run();
            }
            store.refresh();
            return commit ? null : store.events(before, store.snapshot());
        });
    }

    @Override
    public INmeModelServices.INmePreviewResult preview() throws NmeException {
        List<RecordEvent> events;
        try {
            events = run(false);
        } catch (Exception e) {
            throw new NmeException("Preview failed: " + e.getMessage(), e);
        }
        return new INmeModelServices.INmePreviewResult() {
            @Override
            public Collection<INmeInstanceRecordEvent> getOutputInstances(INmeInstanceEntity entity) {
                List<INmeInstanceRecordEvent> output = new ArrayList<>();
                events.stream().filter(e -> e.entity == engine.entity(entity).storage()).forEach(output::add);
                return output;
            }

            @Override
            public Collection<INmeMasterRecordEvent> getOutputMasters(INmeMasterEntity entity) {
                List<INmeMasterRecordEvent> output = new ArrayList<>();
                events.stream().filter(e -> e.entity == engine.entity(entity).storage()).forEach(output::add);
                return output;
            }
        };
    }

    /**
     * Publishes at once; the handle returned is finished, failed when an operation failed.
     */
    @Override
    public INmeTaskHandle startPublish() {
        Date start = new Date();
        try {
            run(true);
            return engine.task("publish", start, null);
        } catch (Exception e) {
            return engine.task("publish", start, e);
        }
    }
}
