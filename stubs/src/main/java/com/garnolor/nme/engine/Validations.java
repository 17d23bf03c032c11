// Stand-in for the maker's MDM engine: cleansing by the model's rules, identify by matching keys, and merge preview.
package com.garnolor.nme.engine;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The engine's validation services.
 */
final class Validations implements INmeMdaValidationsService {
    private final NmeEngineStandIn engine;

    Validations(NmeEngineStandIn engine) {
        this.engine = engine;
    }

    /**
     * Fills the entity's score and explanation columns from the values.
     */
    @Override
    public INmeMdaInstanceCleanseService createInstanceCleanseService(String entityName) {
        return (source, entity, target, sourceSystem) -> EngStore.cleanse(engine.instance(entityName), source, target);
    }

    @Override
    public INmeMdaMasterCleanseService createMasterCleanseService(String masterLayer, String entityName) {
        return (source, entity, target) -> EngStore.cleanse(engine.master(masterLayer, entityName), source, target);
    }

    /**
     * Finds the stored master records that share all values of one matching key with the values given.
     */
    @Override
    public INmeMdaIdentifyService createMasterIdentifyService(String masterLayer, String entityName) {
        EngEntity.Master master = engine.master(masterLayer, entityName);
        return (record, maxRecords) -> {
            Map<String, Value<Object>> values = record.getColumnValues();
            List<EngRecord> found = new ArrayList<>();
            try {
                for (EngRecord candidate : engine.store.find(master.storage(), MdmEntityFilter.builder().build(), IMdmSecurityProvider.ALL_ROWS, false)) {
                    if (found.size() < maxRecords && EngStore.matches(master.keys(), master.types(),
                            column -> values.get(column) == null ? null : values.get(column).getValue(), candidate.values)) {
                        found.add(candidate);
                    }
                }
            } catch (Exception e) {
                throw new NmeException("Identify failed: " + e.getMessage(), e);
            }
            return () -> found;
        };
    }

    /**
     * Merges the records as a publish would (without keeping the change) and gives the survivor's
     * new values.
     */
    @Override
    public INmeMdaMergingService createMergingService(String masterLayer, String entityName) {
        EngEntity.Master master = engine.master(masterLayer, entityName);
        return (survivorId, mergedIds, identity) -> {
            PublishAction action = new PublishAction(engine, identity);
            action.addMergeMasterOperation(master, mergedIds, survivorId);
            try {
                for (RecordEvent event : action.run(false)) {
                    if (event.entity == master && event.getRecordId() == survivorId) {
                        return event;
                    }
                }
                Map<String, Object> row = engine.store.row(master, survivorId);
                if (row == null) {
                    throw new IllegalArgumentException("No record " + survivorId + " of " + master);
                }
                return new RecordEvent(engine, master, survivorId, row, row);
            } catch (Exception e) {
                throw new NmeException("Merge preview failed: " + e.getMessage(), e);
            }
        };
    }
}
