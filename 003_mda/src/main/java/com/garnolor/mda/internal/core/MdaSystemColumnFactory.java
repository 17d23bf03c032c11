/*
 * Builds the system columns shown for instance entities and for master entities. Each column comes
 * from a fixed pairing of a system column type with an engine column. Its label comes from the
 * label engine and its display pattern from the display settings, using that column's name and
 * type.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.IMdaDisplaySettings;
import com.garnolor.mda.core.label.IMdaEntityLabelEngine;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeOverridableEntity;

import java.util.ArrayList;
import java.util.Collection;

public class MdaSystemColumnFactory {

    /**
     * Pairs a system column type with the engine column that backs it; the factory only reads
     * these fields.
     */
    private static class SystemColumnDef {
        private final MdaSystemColumnType systemType;
        private final INmeColumnBase nmeColumn;

        public SystemColumnDef(MdaSystemColumnType type, INmeColumnBase nmeColumn) {
            this.systemType = type;
            this.nmeColumn = nmeColumn;
        }
    }

    /**
     * Each definition is built once and shared by the two lists below, so a change here affects
     * both instance and master columns.
     */
    private static final SystemColumnDef ENG_ACTIVE = new SystemColumnDef(MdaSystemColumnType.ACTIVE,
            INmeOverridableEntity.COL_ACTIVE_FLAG);
    private static final SystemColumnDef ENG_LAST_UPDATE = new SystemColumnDef(
            MdaSystemColumnType.LAST_UPDATE_DATE,
            INmeOverridableEntity.COL_ENG_LAST_UPDATE_DATE);
    private static final SystemColumnDef ENG_SOURCE_SYSTEM = new SystemColumnDef(
            MdaSystemColumnType.SOURCE_SYSTEM, INmeInstanceEntity.COL_ENG_SYSTEM);
    private static final SystemColumnDef ENG_MODIFIED_BY = new SystemColumnDef(
            MdaSystemColumnType.MODIFIED_BY, INmeMasterEntity.COL_MODIFIED_BY);
    private static final SystemColumnDef ENG_NATURE = new SystemColumnDef(MdaSystemColumnType.NATURE,
            INmeMasterEntity.COL_ENG_NATURE);

    /**
     * The array order is the order of the returned columns. Instance entities get 3 columns:
     * source system, last update date and active. Master entities get 4: last update date, active,
     * nature and modified by.
     */
    private static final SystemColumnDef[] INSTANCE_DEF = { ENG_SOURCE_SYSTEM, ENG_LAST_UPDATE,
            ENG_ACTIVE };
    private static final SystemColumnDef[] MASTER_DEF = { ENG_LAST_UPDATE, ENG_ACTIVE, ENG_NATURE,
            ENG_MODIFIED_BY };

    /**
     * For example, this yields the source system, last update and active columns, in that order,
     * each with its label and format pattern filled in.
     */
    public static Collection<MdaSystemColumn> createInstanceEngineColumn(
            IMdaDisplaySettings displaySettings, IMdaEntityLabelEngine labelEngine) {
        return creatEngineColumn(INSTANCE_DEF, displaySettings, labelEngine);
    }

    public static Collection<MdaSystemColumn> createMasterEngineColumn(
            IMdaDisplaySettings displaySettings, IMdaEntityLabelEngine labelEngine) {
        return creatEngineColumn(MASTER_DEF, displaySettings, labelEngine);
    }

    /**
     * Builds a new ArrayList on every call, so callers can change the result without affecting
     * later calls. For each definition it resolves the label and format pattern, then builds the
     * column from name, type, system type, label and pattern, in that argument order.
     */
    private static Collection<MdaSystemColumn> creatEngineColumn(SystemColumnDef[] columnDefs,
            IMdaDisplaySettings displaySettings, IMdaEntityLabelEngine labelEngine) {
        Collection<MdaSystemColumn> systemColumns = new ArrayList<>();
        for (SystemColumnDef columnDef : columnDefs) {
            // The label is looked up by column name, so the label engine decides the text the user
            // sees.
            String columnLabel = labelEngine.getColumnLabel(columnDef.nmeColumn.getName());
            // The pattern depends only on the column's type, so columns of the same type share one
            // pattern.
            String formatPattern = displaySettings.getFormatPattern(columnDef.nmeColumn.getType());
            systemColumns.add(
                    new MdaSystemColumn(columnDef.nmeColumn.getName(), columnDef.nmeColumn.getType(),
                            columnDef.systemType, columnLabel, formatPattern));
        }
        return systemColumns;
    }
}
