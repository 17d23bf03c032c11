// Stand-in for the maker's MDM engine: a stored record read from the engine's database.
package com.garnolor.nme.engine;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.util.Map;

/**
 * A record's values by column name (data and engine columns), with the original values of
 * overridden columns.
 */
final class EngRecord implements INmeRecordBase {
    private final EngEntity<?> entity;
    final Map<String, Object> values;
    private final Map<String, Object> originals;

    EngRecord(EngEntity<?> entity, Map<String, Object> values, Map<String, Object> originals) {
        this.entity = entity;
        this.values = values;
        this.originals = originals;
    }

    @Override
    public long getId() {
        return ((Number) values.get("id")).longValue();
    }

    @Override
    public INmeEntityBase getEntity() {
        return entity;
    }

    @Override
    public Object getValue(String columnName) {
        return values.get(columnName);
    }

    /**
     * Never null: a column the record does not have reads as null.
     */
    @Override
    public IMdmValueWithOverride getMdmValue(IMdmFilterColumn column) {
        String name = column.getName();
        return new IMdmValueWithOverride() {
            @Override
            public Object getValue() {
                return values.get(name);
            }

            @Override
            public Value<Object> getOriginalValue() {
                return originals.containsKey(name) ? Value.of(originals.get(name)) : null;
            }
        };
    }

    @Override
    public String toString() {
        return entity + " " + values;
    }
}
