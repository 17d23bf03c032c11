// Stand-in for the maker's MDM engine: the entities of the model file (instance, master, dataset) and their parts.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.EntityUsageType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeConsolidationAction;
import com.garnolor.nme.core.model.INmeDatasetEntity;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeInstanceColumn;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeInstanceRelationship;
import com.garnolor.nme.core.model.INmeMasterColumn;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeMasterExternalRelationship;
import com.garnolor.nme.core.model.INmeMasterRelationship;
import com.garnolor.nme.core.model.INmeMasterView;
import com.garnolor.nme.core.model.INmeOverridableEntity;
import com.garnolor.nme.core.model.MasterEntityType;
import com.garnolor.nme.core.model.op.INmeExpressionInstance;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;
import com.garnolor.nme.core.model.op.INmeMergingOperation;
import com.garnolor.nme.core.model.trans.INmeExternalDataResult;
import com.garnolor.nme.core.model.trans.INmeExternalMasterRecord;
import com.garnolor.nme.core.model.trans.INmeRecordBase;
import com.garnolor.nme.shared.MdmEntityType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Base of the model's entities: data columns, engine columns and the table holding the records.
 */
abstract class EngEntity<C extends INmeColumnBase> implements INmeEntityBase {
    final String name;
    final ModelFile.EntityDef def;
    final Id id;
    /** the database table of the records */
    String table;
    final List<C> columns = new ArrayList<>();
    final Map<String, INmeColumnBase> engineColumns = new LinkedHashMap<>();

    EngEntity(ModelFile.EntityDef def, Id id, String table) {
        this.name = def.name;
        this.def = def;
        this.id = id;
        this.table = table;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Iterable<C> getColumns() {
        return columns;
    }

    @Override
    public INmeColumnBase getEngineColumn(String name) {
        return engineColumns.get(name);
    }

    @Override
    public INmeColumnAccessor getEngineColumnAccessor(String name) {
        return record -> record.getValue(name);
    }

    @Override
    public EntityUsageType getEntityUsage() {
        return EntityUsageType.valueOf(def.usage);
    }

    /**
     * The entity whose table holds the records (a virtual master reads its instance entity).
     */
    EngEntity<?> storage() {
        return this;
    }

    /**
     * Types of the stored columns by name: data columns, then engine columns.
     */
    Map<String, EntityColumnType> types() {
        Map<String, EntityColumnType> types = new LinkedHashMap<>();
        columns.forEach(c -> types.put(c.getName(), c.getType()));
        engineColumns.values().forEach(c -> types.put(c.getName(), c.getType()));
        return types;
    }

    boolean flag(String name) {
        return Boolean.TRUE.equals(def.overridable.get(name));
    }

    /**
     * A data column whose value may be overridden: not the id and not set by matching.
     */
    boolean isOverridableColumn(String column) {
        return flag("data") && !column.equals("id") && !column.startsWith("eng_");
    }

    INmeOverridableEntity.INmeOverridable overridable() {
        return new INmeOverridableEntity.INmeOverridable() {
            @Override
            public boolean data() {
                return flag("data");
            }

            @Override
            public boolean activity() {
                return flag("activity");
            }

            @Override
            public boolean matching() {
                return flag("matching");
            }
        };
    }

    @Override
    public String toString() {
        return id.toString();
    }

    /**
     * An entity of the instance layer; its records come from the source systems.
     */
    static final class Instance extends EngEntity<INmeInstanceColumn> implements INmeInstanceEntity {
        final List<Rel> relationships = new ArrayList<>();
        final Matching matching;

        Instance(ModelFile.EntityDef def) {
            super(def, new Id(def.name, null, MdmEntityType.INSTANCE), "i_" + def.name);
            this.matching = def.matching == null ? null : new Matching(def.matching);
            engineColumns.put(COL_ENG_SYSTEM.getName(), COL_ENG_SYSTEM);
            engineColumns.put(COL_ACTIVE_FLAG.getName(), COL_ACTIVE_FLAG);
            engineColumns.put(COL_ENG_LAST_UPDATE_DATE.getName(), COL_ENG_LAST_UPDATE_DATE);
        }

        @Override
        public INmeInstanceColumn getColumnByName(String name) {
            return columns.stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
        }

        @Override
        public INmeMatchingOperation.INmeMatchingColumns[] getMatchings() {
            return matching == null ? new INmeMatchingOperation.INmeMatchingColumns[0] : new INmeMatchingOperation.INmeMatchingColumns[]{matching};
        }

        @Override
        public Iterable<INmeInstanceRelationship> getRelationships() {
            return Collections.unmodifiableList(relationships);
        }

        @Override
        public INmeTable getTable() {
            return () -> table;
        }

        @Override
        public boolean isColumnDirectlyOverrideable(String columnName) {
            return isOverridableColumn(columnName) && (matching == null || !columnName.equals(matching.masterIdColumn));
        }

        @Override
        public INmeOverridable getOverridable() {
            return overridable();
        }
    }

    /**
     * An entity of a master layer: consolidated from an instance entity, authored, or both; or a
     * virtual view of an instance entity.
     */
    static final class Master extends EngEntity<INmeMasterColumn> implements INmeMasterEntity {
        private static final INmeConsolidationAction MATCHING_ACTION = new INmeConsolidationAction() {
        };

        final Layer view;
        final MasterEntityType masterType;
        final Instance instance;
        final List<Rel> relationships = new ArrayList<>();
        final List<INmeMasterExternalRelationship> externalRelationships = new ArrayList<>();

        Master(ModelFile.EntityDef def, Layer view, Instance instance) {
            super(def, new Id(def.name, view.name, MdmEntityType.MASTER), "m_" + view.name + "_" + def.name);
            this.view = view;
            this.masterType = MasterEntityType.valueOf(def.type);
            this.instance = instance;
            if (masterType.hasConsolidation() && (instance == null || instance.matching == null && masterType != MasterEntityType.VIRTUAL)) {
                throw new IllegalArgumentException("Master entity " + id + " needs an instance entity" + (instance == null ? "" : " with matching"));
            }
            if (masterType == MasterEntityType.VIRTUAL) {
                table = instance.table;
                engineColumns.putAll(instance.engineColumns);
            } else {
                engineColumns.put(COL_ACTIVE_FLAG.getName(), COL_ACTIVE_FLAG);
                engineColumns.put(COL_ENG_LAST_UPDATE_DATE.getName(), COL_ENG_LAST_UPDATE_DATE);
                engineColumns.put(COL_ENG_NATURE.getName(), COL_ENG_NATURE);
                engineColumns.put(COL_MODIFIED_BY.getName(), COL_MODIFIED_BY);
            }
        }

        @Override
        EngEntity<?> storage() {
            return masterType == MasterEntityType.VIRTUAL ? instance : this;
        }

        /**
         * Keys that identify matching master records.
         */
        List<List<String>> keys() {
            return def.matchingKeys != null ? def.matchingKeys : instance != null && instance.matching != null ? instance.matching.keys : Collections.<List<String>>emptyList();
        }

        @Override
        public INmeMasterView getView() {
            return view;
        }

        @Override
        public MasterEntityType getMasterType() {
            return masterType;
        }

        @Override
        public INmeConsolidation getConsolidation() {
            if (!masterType.hasConsolidation()) {
                return null;
            }
            return new INmeConsolidation() {
                @Override
                public INmeInstanceEntity getCorrespondingInstanceEntity() {
                    return instance;
                }

                @Override
                public String getGroupingColumn() {
                    return instance.matching == null ? null : instance.matching.masterIdColumn;
                }

                @Override
                public INmeMatchingOperation.INmeMatchingColumns getMatching() {
                    return instance.matching;
                }

                @Override
                public INmeMergingOperation.INmeMergingAction getMergingAction() {
                    // Only active instance records are merged.
                    return new INmeMergingOperation.INmeMergingAction() {
                        @Override
                        public Collection<String> getFilterColumns() {
                            return Collections.singletonList(COL_ACTIVE_FLAG.getName());
                        }

                        @Override
                        public INmeExpressionInstance getFilterExpression() {
                            return arguments -> Boolean.TRUE.equals(((INmeRecordBase) arguments[0]).getValue(COL_ACTIVE_FLAG.getName()));
                        }
                    };
                }
            };
        }

        /**
         * Never null; the matching action exists when the model gives matching keys.
         */
        @Override
        public INmeAuthoring getAuthoring() {
            return () -> def.matchingKeys != null ? MATCHING_ACTION : null;
        }

        @Override
        public Iterable<INmeMasterRelationship> getRelationships() {
            return Collections.unmodifiableList(relationships);
        }

        @Override
        public Iterable<INmeMasterExternalRelationship> getExternalRelationships() {
            return Collections.unmodifiableList(externalRelationships);
        }

        @Override
        public boolean isColumnDirectlyOverrideable(String columnName) {
            return isOverridableColumn(columnName);
        }

        @Override
        public INmeOverridable getOverridable() {
            return overridable();
        }
    }

    /**
     * A dataset: read-only records, kept in its own table or shown from a master entity's table.
     */
    static final class Dataset extends EngEntity<INmeColumnBase> implements INmeDatasetEntity {
        IMdmEntityId detail;

        Dataset(ModelFile.EntityDef def) {
            super(def, new Id(def.name, null, MdmEntityType.DATASET), "d_" + def.name);
        }

        @Override
        public IMdmEntityId getEntityId() {
            return id;
        }

        @Override
        public Optional<IMdmEntityId> getDetailEntity() {
            return Optional.ofNullable(detail);
        }
    }

    /**
     * A master layer.
     */
    static final class Layer implements INmeMasterView {
        final String name;
        final List<Master> entities = new ArrayList<>();
        /** external entities and their records, which the engine does not store */
        final Map<Master, List<Map<String, Object>>> externals = new LinkedHashMap<>();

        Layer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Iterable<INmeMasterEntity> getEntities() {
            return Collections.unmodifiableList(entities);
        }

        @Override
        public Iterable<INmeMasterEntity> getExternalEntities() {
            return Collections.unmodifiableSet(externals.keySet());
        }
    }

    /**
     * A relationship from a master entity to an external entity: the external records whose child
     * column holds the master record's parent column value.
     */
    static final class ExtRel implements INmeMasterExternalRelationship {
        final String name;
        final Master parent;
        final Master child;
        final String parentColumn;
        final String childColumn;
        final List<Map<String, Object>> records;
        final NmeEngineStandIn engine;

        ExtRel(ModelFile.RelationshipDef def, Master parent, Master child, List<Map<String, Object>> records, NmeEngineStandIn engine) {
            this.name = def.name;
            this.parent = parent;
            this.child = child;
            this.parentColumn = def.parentColumn;
            this.childColumn = def.childColumn;
            this.records = records;
            this.engine = engine;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public INmeMasterEntity getChild() {
            return child;
        }

        @Override
        public INmeExternalDataResult getData(long masterRecordId, int maxRecords) throws NmeException {
            Map<String, Object> row;
            try {
                row = engine.store.row(parent, masterRecordId);
            } catch (SQLException e) {
                throw new NmeException(e.getMessage(), e);
            }
            List<INmeExternalMasterRecord> found = new ArrayList<>();
            Object key = row == null ? null : row.get(parentColumn);
            for (Map<String, Object> record : records) {
                if (key != null && key.toString().equals(String.valueOf(record.get(childColumn)))) {
                    found.add(record::get);
                }
            }
            String error = row == null ? "No record " + masterRecordId + " in " + parent : null;
            return new INmeExternalDataResult() {
                @Override
                public Collection<INmeExternalMasterRecord> getRecords() {
                    return found.subList(0, Math.min(Math.max(maxRecords, 0), found.size()));
                }

                @Override
                public long getTotalCount() {
                    return found.size();
                }

                @Override
                public String getErrorMessage() {
                    return error;
                }
            };
        }
    }

    /**
     * A relationship between two instance entities or two master entities of one layer.
     */
    static final class Rel implements INmeInstanceRelationship, INmeMasterRelationship {
        final String name;
        final EngEntity<?> parent;
        final EngEntity<?> child;
        final String parentColumn;
        final String childColumn;

        Rel(ModelFile.RelationshipDef def, EngEntity<?> parent, EngEntity<?> child) {
            this.name = def.name;
            this.parent = parent;
            this.child = child;
            this.parentColumn = def.parentColumn;
            this.childColumn = def.childColumn;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getReverseRelationshipName() {
            return name;
        }

        @Override
        public INmeEntityBase getParent() {
            return parent;
        }

        @Override
        public INmeEntityBase getChild() {
            return child;
        }

        @Override
        public String getParentKeyColumn() {
            return parentColumn;
        }

        @Override
        public String getChildKeyColumn() {
            return childColumn;
        }
    }

    /**
     * The matching of an instance entity: the column holding the master id and the matching keys.
     */
    static final class Matching implements INmeMatchingOperation.INmeMatchingColumns {
        final String name;
        final String masterIdColumn;
        final List<List<String>> keys;

        Matching(ModelFile.MatchingDef def) {
            this.name = def.name;
            this.masterIdColumn = def.masterIdColumn;
            this.keys = def.keys;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getMasterIdColumn() {
            return masterIdColumn;
        }

        @Override
        public String getMatchQualityColumn() {
            return "match_quality";
        }

        @Override
        public String getMatchRelatedIdColumn() {
            return "match_related_id";
        }

        @Override
        public String getMatchRuleNameColumn() {
            return "match_rule_name";
        }

        @Override
        public String getIsolateFlagColumn() {
            return "isolate_flag";
        }

        @Override
        public String getRematchFlagColumn() {
            return "rematch_flag";
        }
    }

    /**
     * Identifier of an entity.
     */
    static final class Id implements IMdmEntityId {
        private final String name;
        private final String masterLayer;
        private final MdmEntityType type;

        Id(String name, String masterLayer, MdmEntityType type) {
            this.name = name;
            this.masterLayer = masterLayer;
            this.type = type;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getMasterLayer() {
            return masterLayer;
        }

        @Override
        public MdmEntityType getType() {
            return type;
        }

        @Override
        public String toString() {
            return type + "|" + (masterLayer == null ? "" : masterLayer) + "|" + name;
        }
    }
}
