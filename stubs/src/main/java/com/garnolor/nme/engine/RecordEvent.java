// Stand-in for the maker's MDM engine: a change of an instance or master record, as a publish would make it.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.events.INmeInstanceRecordEvent;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.events.NmeEventType;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeRecordMetadata;
import com.garnolor.nme.core.model.INmeSourceSystem;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * The record's values before (null when inserted) and after (null when deleted) the change.
 */
final class RecordEvent implements INmeInstanceRecordEvent, INmeMasterRecordEvent {
    private final NmeEngineStandIn engine;
    final EngEntity<?> entity;
    private final long id;
    private final Map<String, Object> old;
    private final Map<String, Object> now;

    RecordEvent(NmeEngineStandIn engine, EngEntity<?> entity, long id, Map<String, Object> old, Map<String, Object> now) {
        this.engine = engine;
        this.entity = entity;
        this.id = id;
        this.old = old;
        this.now = now;
    }

    private Map<String, Object> latest() {
        return now != null ? now : old;
    }

    @Override
    public INmeEntityBase getEntity() {
        return entity;
    }

    @Override
    public NmeEventType getEventType() {
        return old == null ? NmeEventType.INSERT : now == null ? NmeEventType.DELETE : NmeEventType.UPDATE;
    }

    @Override
    public long getRecordId() {
        return id;
    }

    /**
     * @throws IllegalStateException for an inserted record, which has no old values
     */
    @Override
    public Object getOldValue(String columnName) {
        if (old == null) {
            throw new IllegalStateException("Record " + id + " is inserted");
        }
        return old.get(columnName);
    }

    /**
     * @throws IllegalStateException for a deleted record, which has no new values
     */
    @Override
    public Object getValue(String columnName) {
        if (now == null) {
            throw new IllegalStateException("Record " + id + " is deleted");
        }
        return now.get(columnName);
    }

    @Override
    public boolean wasActive() {
        return Boolean.TRUE.equals((old != null ? old : now).get("eng_active"));
    }

    @Override
    public INmeRecordMetadata getRecordMetadata() {
        return () -> (Date) latest().get("eng_last_update_date");
    }

    @Override
    public INmeSourceSystem getSourceSystem() {
        return engine.system((String) latest().get("eng_source_system"));
    }

    @Override
    public IMdmRecord getMdmRecord() {
        return new EngRecord(entity, latest(), Collections.emptyMap());
    }

    @Override
    public Object getNature() {
        return latest().get("eng_nature");
    }
}
