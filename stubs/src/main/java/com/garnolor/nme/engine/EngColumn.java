// Stand-in for the maker's MDM engine: a data column of an entity of the model file.
package com.garnolor.nme.engine;

import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeInstanceColumn;
import com.garnolor.nme.core.model.INmeMasterColumn;
import com.garnolor.nme.core.model.InstanceColumnOrigin;
import com.garnolor.nme.core.model.MasterColumnOrigin;

/**
 * A data column; instance and master columns add their origin.
 */
class EngColumn implements INmeColumnBase {
    final String name;
    final EntityColumnType type;
    final int size;
    /** master columns: the instance entity whose master id replaces the merged id */
    final String masterOf;

    EngColumn(ModelFile.ColumnDef def) {
        this.name = def.name;
        this.type = EntityColumnType.valueOf(def.type);
        this.size = def.size;
        this.masterOf = def.masterOf;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityColumnType getType() {
        return type;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A column of an instance entity; SOURCE unless the model says otherwise.
     */
    static class Instance extends EngColumn implements INmeInstanceColumn {
        private final InstanceColumnOrigin origin;

        Instance(ModelFile.ColumnDef def) {
            super(def);
            this.origin = InstanceColumnOrigin.valueOf(def.origin != null ? def.origin : "SOURCE");
        }

        @Override
        public InstanceColumnOrigin getOrigin() {
            return origin;
        }
    }

    /**
     * A column of a master entity; MERGE (filled from instance records) unless the model says MASTER.
     */
    static class Master extends EngColumn implements INmeMasterColumn {
        final MasterColumnOrigin origin;

        Master(ModelFile.ColumnDef def) {
            super(def);
            this.origin = MasterColumnOrigin.valueOf(def.origin != null ? def.origin : "MERGE");
        }

        @Override
        public MasterColumnOrigin getOrigin() {
            return origin;
        }
    }
}
