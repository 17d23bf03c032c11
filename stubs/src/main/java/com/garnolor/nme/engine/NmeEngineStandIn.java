// Stand-in for the maker's MDM engine: the engine built from a model file, its records kept in an in-memory H2 database.
package com.garnolor.nme.engine;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.nme.core.INmeConfigContext;
import com.garnolor.nme.core.INmeEngine;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.exec.NmeTaskResult;
import com.garnolor.nme.core.exec.NmeTaskResultCode;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.mda.INmeMdaService;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.model.INmeDatasetEntity;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeMasterView;
import com.garnolor.nme.core.model.INmeSourceSystem;
import com.garnolor.nme.core.model.MasterEntityType;
import com.garnolor.nme.core.model.statistics.INmeModelStatistics;
import com.garnolor.nme.core.model.statistics.INmeModelStatisticsDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static com.garnolor.nme.engine.Db.q;

/**
 * The MDM engine for the MDA, built from a model file (JSON, see example/data/model.json): source
 * systems, instance entities, master layers, datasets, their columns and relationships, matching
 * keys, cleansing rules and custom actions. The model file names the seed records file. Register
 * it as INmeMdaService, INmeEngine and INmeConfigContext.
 */
public class NmeEngineStandIn implements INmeMdaService, INmeEngine, INmeConfigContext, INmeMdaService.INmeModel, INmeMdaService.INmeProxyService {
    final List<EngEntity.Instance> instances = new ArrayList<>();
    final List<EngEntity.Layer> layers = new ArrayList<>();
    final List<EngEntity.Dataset> datasets = new ArrayList<>();
    /** source systems, in merge priority */
    final List<String> systemNames;
    final EngStore store;
    private final Map<String, INmeSourceSystem> systems = new ConcurrentHashMap<>();
    private final Map<EngEntity<?>, IMdmEntityServiceApi> services = new ConcurrentHashMap<>();
    private final Map<Long, INmeTaskHandle> tasks = new ConcurrentHashMap<>();
    private final AtomicLong taskIds = new AtomicLong(1);
    private final DraftService drafts;
    private final Validations validations = new Validations(this);

    /**
     * Reads the model and its seed records, stores the records, matches, consolidates and cleanses them.
     *
     * @throws IOException              when a file cannot be read or the database cannot be set up
     * @throws IllegalArgumentException when the model or a record is wrong
     */
    public NmeEngineStandIn(Path modelFile) throws IOException {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        ModelFile model = read(gson, modelFile, ModelFile.class);
        systemNames = model.sourceSystems;
        for (ModelFile.EntityDef def : model.instanceEntities) {
            EngEntity.Instance instance = new EngEntity.Instance(def);
            def.columns.forEach(c -> instance.columns.add(new EngColumn.Instance(c)));
            instances.add(instance);
        }
        for (EngEntity.Instance child : instances) {
            for (ModelFile.RelationshipDef def : child.def.relationships) {
                EngEntity.Rel rel = new EngEntity.Rel(def, instance(def.parent), child);
                child.relationships.add(rel);
                if (rel.parent != child) {
                    ((EngEntity.Instance) rel.parent).relationships.add(rel);
                }
            }
        }
        for (ModelFile.LayerDef layerDef : model.masterLayers) {
            EngEntity.Layer layer = new EngEntity.Layer(layerDef.name);
            layers.add(layer);
            for (ModelFile.EntityDef def : layerDef.entities) {
                EngEntity.Master master = new EngEntity.Master(def, layer, def.instanceEntity == null ? null : instance(def.instanceEntity));
                if (master.masterType == MasterEntityType.VIRTUAL) {
                    // A virtual master shows the instance entity's columns.
                    for (ModelFile.ColumnDef column : master.instance.def.columns) {
                        ModelFile.ColumnDef copy = new ModelFile.ColumnDef();
                        copy.name = column.name;
                        copy.type = column.type;
                        copy.size = column.size;
                        master.columns.add(new EngColumn.Master(copy));
                    }
                } else {
                    def.columns.forEach(c -> master.columns.add(new EngColumn.Master(c)));
                }
                layer.entities.add(master);
            }
            for (ModelFile.EntityDef def : layerDef.externalEntities) {
                EngEntity.Master external = new EngEntity.Master(def, layer, null);
                def.columns.forEach(c -> external.columns.add(new EngColumn.Master(c)));
                layer.externals.put(external, new ArrayList<>());
            }
            for (EngEntity.Master child : layer.entities) {
                for (ModelFile.RelationshipDef def : child.def.relationships) {
                    EngEntity.Rel rel = new EngEntity.Rel(def, master(layer.name, def.parent), child);
                    child.relationships.add(rel);
                    if (rel.parent != child) {
                        ((EngEntity.Master) rel.parent).relationships.add(rel);
                    }
                }
                for (ModelFile.RelationshipDef def : child.def.externalRelationships) {
                    EngEntity.Master external = external(layer, def.child);
                    child.externalRelationships.add(new EngEntity.ExtRel(def, child, external, layer.externals.get(external), this));
                }
            }
        }
        for (ModelFile.EntityDef def : model.datasets) {
            EngEntity.Dataset dataset = new EngEntity.Dataset(def);
            def.columns.forEach(c -> dataset.columns.add(new EngColumn(c)));
            if (def.detail != null) {
                EngEntity.Master detail = master(def.detail.layer, def.detail.name);
                dataset.detail = detail.id;
                dataset.table = detail.storage().table;
            }
            datasets.add(dataset);
        }
        for (EngEntity<?> entity : all()) {
            if (!entity.types().containsKey("id")) {
                throw new IllegalArgumentException("Entity " + entity + " has no id column");
            }
        }
        Map<EngEntity<?>, List<Map<String, Object>>> seeds = new LinkedHashMap<>();
        if (model.records != null) {
            ModelFile.RecordsFile records = read(gson, modelFile.resolveSibling(model.records), ModelFile.RecordsFile.class);
            records.instances.forEach((name, rows) -> seeds.put(instance(name), rows));
            records.masterLayers.forEach((layer, entities) -> entities.forEach((name, rows) -> {
                EngEntity.Layer view = layers.stream().filter(l -> l.name.equals(layer)).findFirst().orElse(null);
                if (view != null && view.externals.keySet().stream().anyMatch(e -> e.name.equals(name))) {
                    view.externals.get(external(view, name)).addAll(rows);
                } else {
                    seeds.put(master(layer, name), rows);
                }
            }));
            records.datasets.forEach((name, rows) -> seeds.put(dataset(name), rows));
            seeds.keySet().stream().filter(e -> !tables().contains(e)).findFirst().ifPresent(e -> {
                throw new IllegalArgumentException("Entity " + e + " shows the records of another entity");
            });
        }
        try {
            store = new EngStore(this, seeds);
            drafts = new DraftService(store, model.draftCustomField);
        } catch (SQLException e) {
            throw new IOException("Cannot set up the engine's database: " + e.getMessage(), e);
        }
    }

    private static <T> T read(Gson gson, Path file, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return gson.fromJson(reader, type);
        }
    }

    private List<EngEntity<?>> all() {
        List<EngEntity<?>> all = new ArrayList<>(instances);
        layers.forEach(l -> all.addAll(l.entities));
        all.addAll(datasets);
        return all;
    }

    /**
     * The entities that own a table, in model order.
     */
    List<EngEntity<?>> tables() {
        List<EngEntity<?>> tables = new ArrayList<>();
        for (EngEntity<?> entity : all()) {
            if (entity.storage() == entity && !(entity instanceof EngEntity.Dataset && ((EngEntity.Dataset) entity).detail != null)) {
                tables.add(entity);
            }
        }
        return tables;
    }

    EngEntity.Instance instance(String name) {
        return instances.stream().filter(e -> e.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown instance entity: " + name));
    }

    EngEntity.Master master(String layer, String name) {
        return layers.stream().filter(l -> l.name.equals(layer)).flatMap(l -> l.entities.stream()).filter(e -> e.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown master entity: " + layer + "." + name));
    }

    private static EngEntity.Master external(EngEntity.Layer layer, String name) {
        return layer.externals.keySet().stream().filter(e -> e.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown external entity: " + layer.name + "." + name));
    }

    EngEntity.Dataset dataset(String name) {
        return datasets.stream().filter(e -> e.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown dataset: " + name));
    }

    EngEntity<?> entity(INmeEntityBase entity) {
        if (entity instanceof EngEntity && all().contains(entity)) {
            return (EngEntity<?>) entity;
        }
        throw new IllegalArgumentException("Not an entity of this engine: " + entity);
    }

    INmeSourceSystem system(String name) {
        return name == null ? null : systems.computeIfAbsent(name, n -> new INmeSourceSystem() {
            @Override
            public String getName() {
                return n;
            }

            @Override
            public String toString() {
                return n;
            }
        });
    }

    /**
     * Registers a finished task.
     */
    INmeTaskHandle task(String name, Date start, Exception failure) {
        long id = taskIds.getAndIncrement();
        Date finish = new Date();
        NmeTaskResult result = failure == null ? new NmeTaskResult(NmeTaskResultCode.OK, null, null)
                : new NmeTaskResult(NmeTaskResultCode.FAILED, failure, failure.getMessage());
        INmeTaskHandle handle = new INmeTaskHandle() {
            @Override
            public long getId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public Date getEnqueueTimestamp() {
                return start;
            }

            @Override
            public Date getStartTimestamp() {
                return start;
            }

            @Override
            public Date getFinishTimestamp() {
                return finish;
            }

            @Override
            public NmeTaskResult getResult() {
                return result;
            }

            @Override
            public NmeTaskResult waitFor() {
                return result;
            }
        };
        tasks.put(id, handle);
        return handle;
    }

    @Override
    public INmeModel getModel() {
        return this;
    }

    @Override
    public INmeProxyService getNmeProxyService() {
        return this;
    }

    /**
     * Counts the stored records, active and inactive, when asked.
     */
    @Override
    public INmeModelStatistics getModelStatistics() {
        return new INmeModelStatistics() {
            @Override
            public Map<INmeInstanceEntity, INmeModelStatisticsInstanceEntity> getInstanceStatistics() {
                Map<INmeInstanceEntity, INmeModelStatisticsInstanceEntity> statistics = new LinkedHashMap<>();
                for (EngEntity.Instance instance : instances) {
                    InstanceCounts counts = new InstanceCounts();
                    for (Map<String, Object> row : counts(instance, "eng_source_system")) {
                        counts.add(row);
                        ((Counts) counts.details.computeIfAbsent(system((String) row.get("eng_source_system")), k -> new Counts())).add(row);
                    }
                    statistics.put(instance, counts);
                }
                return statistics;
            }

            @Override
            public Map<INmeMasterEntity, INmeModelStatisticsDetail> getMasterStatistics() {
                Map<INmeMasterEntity, INmeModelStatisticsDetail> statistics = new LinkedHashMap<>();
                for (EngEntity<?> entity : tables()) {
                    if (entity instanceof EngEntity.Master) {
                        Counts counts = new Counts();
                        counts(entity, null).forEach(counts::add);
                        statistics.put((EngEntity.Master) entity, counts);
                    }
                }
                return statistics;
            }
        };
    }

    private List<Map<String, Object>> counts(EngEntity<?> entity, String by) {
        String columns = (by == null ? "" : q(by) + ", ") + q("eng_active");
        synchronized (store) {
            try {
                return store.db.query("SELECT " + columns + ", COUNT(*) n FROM " + q(entity.table) + " GROUP BY " + columns, List.of(), Collections.emptyMap());
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public INmeMdaValidationsService getValidationsService() {
        return validations;
    }

    @Override
    public INmeMdaPublishAction createPublishAction(IIdentity identity) {
        return new PublishAction(this, identity);
    }

    /**
     * @return the handle, or null when no task has the id
     */
    @Override
    public INmeTaskHandle getTaskById(long taskId) {
        return tasks.get(taskId);
    }

    @Override
    public Iterable<INmeDatasetEntity> getDatasetEntities() {
        return Collections.unmodifiableList(datasets);
    }

    @Override
    public Iterable<INmeInstanceEntity> getInstanceEntities() {
        return Collections.unmodifiableList(instances);
    }

    @Override
    public Iterable<INmeMasterView> getMasterViews() {
        return Collections.unmodifiableList(layers);
    }

    @Override
    public IMdmDraftServiceApi getDraftServiceApi() {
        return drafts;
    }

    @Override
    public IMdmEntityServiceApi getEntityServiceApi(INmeEntityBase entity) {
        return services.computeIfAbsent(entity(entity), e -> new EntityService(this, e));
    }

    /**
     * Active and inactive records.
     */
    private static class Counts implements INmeModelStatisticsDetail {
        private long active;
        private long inactive;

        void add(Map<String, Object> row) {
            long n = ((Number) row.get("n")).longValue();
            if (Boolean.TRUE.equals(row.get("eng_active"))) {
                active += n;
            } else {
                inactive += n;
            }
        }

        @Override
        public long getActive() {
            return active;
        }

        @Override
        public long getInactive() {
            return inactive;
        }
    }

    /**
     * Active and inactive records in total and by source system.
     */
    private static final class InstanceCounts extends Counts implements INmeModelStatistics.INmeModelStatisticsInstanceEntity {
        private final Map<INmeSourceSystem, INmeModelStatisticsDetail> details = new LinkedHashMap<>();

        @Override
        public long getActiveTotal() {
            return getActive();
        }

        @Override
        public long getInactiveTotal() {
            return getInactive();
        }

        @Override
        public Map<INmeSourceSystem, INmeModelStatisticsDetail> getDetails() {
            return details;
        }
    }
}
