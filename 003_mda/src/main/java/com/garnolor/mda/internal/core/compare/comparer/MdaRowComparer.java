/*
 * Converts record change events into preview rows that pair each column's old value with its new
 * value, and also builds plain rows from stored records. cratePreviewRows maps each event through
 * createCompareRow. createCompareRow fills the regular columns from the event's own entity, marks
 * changed values on UPDATE through MdaColumnComparer, and then appends the MDA entity's system
 * columns. createRow reads every column and system column of the entity straight from a stored
 * record and adds no preview values.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.compare.MdaDiffColumn;
import com.garnolor.mda.internal.core.compare.preview.MdaPreviewRow;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.nme.core.events.INmeInstanceRecordEvent;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.events.INmeRecordEventBase;
import com.garnolor.nme.core.events.NmeEventType;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeRecordMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds preview rows holding the old and new values of changed records.
 */
public class MdaRowComparer {

    /**
     * Produces one row per event, in the input's iteration order; an empty input gives an empty
     * list.
     */
    public static Collection<IMdaPreviewRow> cratePreviewRows(Collection<INmeRecordEventBase> outputMasters, IMdaEntityBase<?> entity) {
        Collection<IMdaPreviewRow> rows = new ArrayList<>();
        for (INmeRecordEventBase changeEvent : outputMasters) {
            IMdaPreviewRow row = createCompareRow(changeEvent, entity);
            rows.add(row);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public static MdaPreviewRow createCompareRow(INmeRecordEventBase changeEvent, IMdaEntityBase<?> entity) {
        MdaPreviewRow row = new MdaPreviewRow();
        row.setId(changeEvent.getRecordId());

        //
        // FILL THE ROW
        //
        NmeEventType eventType = changeEvent.getEventType();
        // The type must be set before any addPreviewColumn call, because setPreviewType is what
        // creates the preview-column list for non-DELETE types.
        row.setPreviewType(eventType);

        // The loop walks the event entity's columns, not the MDA entity's; a column the MDA entity
        // lacks is wrapped with a null metadata column through orElse(null).
        for (INmeColumnBase column : changeEvent.getEntity().getColumns()) {
            MdaDiffColumn mdaColumn;
            IMdaColumn mdaMasterColumn = entity.getColumn(column.getName()).orElse(null);
            try {
                // If reading the old value throws, the column is dropped from the row, except for
                // "id", whose old value falls back to the event's record id.
                Object oldValue = changeEvent.getOldValue(column.getName());
                mdaColumn = new MdaDiffColumn(mdaMasterColumn);
                mdaColumn.setValue(oldValue);
                row.addColumn(mdaColumn);
            } catch (Exception ex) {
                if (column.getName().equals("id")) {
                    mdaColumn = new MdaDiffColumn(mdaMasterColumn);
                    mdaColumn.setValue(changeEvent.getRecordId());
                    row.addColumn(mdaColumn);
                } else {
                    // Skips the new-value read and the diff check for this column as well.
                    continue;
                }
            }
            MdaDiffColumn mdaNewColumn = null;
            try {
                // A failure here for "id" falls back to the record id unless the row is a DELETE;
                // any other failure skips the diff check, so no preview column is added through
                // the catch for a DELETE row.
                Object value = changeEvent.getValue(column.getName());
                mdaNewColumn = new MdaDiffColumn(mdaMasterColumn);
                mdaNewColumn.setValue(value);
                row.addPreviewColumn(mdaNewColumn);
            } catch (Exception ex) {
                if (column.getName().equals("id") && (row.getPreviewType() != NmeEventType.DELETE)) {
                    mdaNewColumn = new MdaDiffColumn(mdaMasterColumn);
                    mdaNewColumn.setValue(changeEvent.getRecordId());
                    row.addPreviewColumn(mdaNewColumn);
                } else {
                    continue;
                }
            }

            // The column is in update type mark value if is changed
            if (eventType == NmeEventType.UPDATE) {
                // The comparer receives exactly two columns, old first and new second; other event
                // types get no diff marking.
                List<IMdaDiffColumn> columns = new ArrayList<>();
                columns.add(mdaColumn);
                columns.add(mdaNewColumn);
                MdaColumnComparer.checkDiff(columns);
            }
        }

        INmeRecordMetadata recordMetadata = changeEvent.getRecordMetadata();
        // System columns come from the MDA entity, not from the event, and each one is stored with
        // an original value wrapping null.
        for (MdaSystemColumn systemColumn : entity.getSystemColumns()) {
            MdaDiffColumn column = new MdaDiffColumn(systemColumn);
            switch (systemColumn.getSystemType()) {
                case SOURCE_SYSTEM:
                    // Assumes the event is an instance record event whenever the entity has a
                    // SOURCE_SYSTEM column; a master event would throw ClassCastException here.
                    column.setValue(((INmeInstanceRecordEvent) changeEvent).getSourceSystem().getName());
                    break;
                case MODIFIED_BY:
                    column.setValue("");
                    break;
                case NATURE:
                    // Assumes a master record event whenever the entity has a NATURE column.
                    column.setValue(((INmeMasterRecordEvent) changeEvent).getNature());
                    break;
                case ACTIVE:
                    column.setValue(changeEvent.wasActive());
                    break;
                case LAST_UPDATE_DATE:
                    column.setValue(recordMetadata.getLastUpdateDate());
                    break;
                // Any other system type leaves the column without a value.
                default:
            }
            column.setOriginalValue(new Value(null));
            row.addSystemColumn(column);
        }
        return row;
    }

    /**
     * Rows built here never get setPreviewType, so their preview type and preview values stay
     * null.
     */
    public static MdaPreviewRow createRow(IMdmRecord record, IMdaEntityBase<?> entity) {
        MdaPreviewRow row = new MdaPreviewRow();
        row.setId(record.getId());

        Collection<? extends IMdaColumn> columns = entity.getColumns();
        for (IMdaColumn column : columns) {
            MdaDiffColumn mdaCompareColumn = new MdaDiffColumn(column);
            // The record's stored value for the column is unwrapped into a plain object.
            Object value = record.getMdmValue(column).getValue();
            mdaCompareColumn.setValue(value);
            row.addColumn(mdaCompareColumn);
        }
        for (MdaSystemColumn systemColumn : entity.getSystemColumns()) {
            MdaDiffColumn mdaCompareColumn = new MdaDiffColumn(systemColumn);
            Object value = record.getMdmValue(systemColumn).getValue();
            mdaCompareColumn.setValue(value);
            row.addSystemColumn(mdaCompareColumn);
        }
        return row;
    }
}
