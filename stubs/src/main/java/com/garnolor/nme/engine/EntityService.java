// Stand-in for the maker's MDM engine: reads the records of one entity and runs its custom actions.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Reads through the entity's table (a virtual master reads its instance entity's), limited by the
 * security provider's row permission.
 */
final class EntityService implements IMdmEntityServiceApi {
    private final NmeEngineStandIn engine;
    private final EngEntity<?> entity;

    EntityService(NmeEngineStandIn engine, EngEntity<?> entity) {
        this.engine = engine;
        this.entity = entity.storage();
    }

    @Override
    public INmeRecordBase findRecordById(long id, IMdmSecurityProvider securityProvider, boolean loadOverrides) {
        try {
            return engine.store.byId(entity, id, securityProvider);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public INmeRecordBase findRecordById(long id, Collection<INmeColumnBase> columns, IMdmSecurityProvider securityProvider, boolean loadOverrides) {
        return findRecordById(id, securityProvider, loadOverrides);
    }

    /**
     * One page of the records; the total counts all matching records when asked for, else the page.
     */
    @Override
    public IMdmFindResult findRecords(IMdmEntityFilter filter, IMdmSecurityProvider securityProvider, boolean countTotal) {
        try {
            List<EngRecord> records = engine.store.find(entity, filter, securityProvider, true);
            long total = countTotal ? engine.store.count(entity, filter, securityProvider) : records.size();
            return new IMdmFindResult() {
                @Override
                public Iterable<EngRecord> getRecords() {
                    return records;
                }

                @Override
                public long getTotalCount() {
                    return total;
                }
            };
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * All matching records, whatever the filter's paging; data columns the user may not see read as null.
     */
    @Override
    public INmeDisposableIterable<EngRecord> getRecords(IMdmEntityFilter filter, Collection<String> columnNames, IMdmSecurityProvider securityProvider) {
        List<EngRecord> records;
        try {
            records = engine.store.find(entity, filter, securityProvider, false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (securityProvider != null) {
            for (INmeColumnBase column : entity.columns) {
                if (!column.getName().equals("id") && !securityProvider.canViewColumn(entity.id, column.getName())) {
                    records.forEach(r -> r.values.put(column.getName(), null));
                }
            }
        }
        return new INmeDisposableIterable<EngRecord>() {
            @Override
            public void dispose() {
            }

            @Override
            public java.util.Iterator<EngRecord> iterator() {
                return records.iterator();
            }
        };
    }

    @Override
    public long countOfRecords(IMdmEntityFilter filter, IMdmSecurityProvider securityProvider) {
        try {
            return engine.store.count(entity, filter, securityProvider);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Iterable<INmeCustomActions.INmeCustomAction> getCustomActions() {
        List<INmeCustomActions.INmeCustomAction> actions = new ArrayList<>();
        for (ModelFile.ActionDef action : entity.def.customActions) {
            actions.add(new INmeCustomActions.INmeCustomAction() {
                @Override
                public String getName() {
                    return action.name;
                }

                @Override
                public INmeCustomActions.INmeCustomActionResult execute(long recordId) {
                    return run(action, recordId);
                }
            });
        }
        return actions;
    }

    /**
     * Sets the action's column on the record (or, without a column, only recomputes), then
     * matches, consolidates and cleanses.
     */
    private INmeCustomActions.INmeCustomActionResult run(ModelFile.ActionDef action, long recordId) {
        String message;
        String error = null;
        try {
            message = engine.store.inTx(true, () -> {
                if (engine.store.row(entity, recordId) == null) {
                    throw new IllegalArgumentException("Record " + recordId + " of " + entity + " does not exist");
                }
                if (action.column != null) {
                    engine.store.update(entity, recordId, Collections.singletonMap(action.column, action.value));
                }
                engine.store.refresh();
                return action.column != null ? action.column + " of record " + recordId + " set to " + action.value : "Record " + recordId + " recomputed";
            });
        } catch (Exception e) {
            message = null;
            error = action.name + " failed: " + e.getMessage();
        }
        String resultMessage = message;
        String resultError = error;
        return new INmeCustomActions.INmeCustomActionResult() {
            @Override
            public String getMessage() {
                return resultMessage;
            }

            @Override
            public String getErrorMessage() {
                return resultError;
            }
        };
    }
}
