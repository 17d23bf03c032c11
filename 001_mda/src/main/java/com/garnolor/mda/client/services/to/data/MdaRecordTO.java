/*
 * Full record of an entity: its row id, its entity id, and arrays of user column values, system
 * column values, relationship data and validation messages. The copy constructor rebuilds the
 * nested objects, so that changes to them in the copy do not reach the source record. The other
 * constructor and the setters keep references exactly as given. Column lookups scan columnValues
 * by column name and return the first match.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.shared.util.MdaDuplicator;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;
import java.util.Arrays;

public class MdaRecordTO implements Serializable {

    private static final long serialVersionUID = 3914397235002589520L;

    private IdTO id;

    private MdaEntityIdTO entityId;

    private MdaColumnValueTO[] columnValues;

    private MdaSystemColumnValueTO[] systemColumnValues;

    private MdaRelationshipDataTO[] relationsData;

    private MdaValidationMessageTO[] validationMessages;

    public MdaRecordTO() {
        // nothing to do
    }

    public MdaRecordTO(MdaEntityIdTO entity, IdTO id, MdaColumnValueTO[] columns, MdaSystemColumnValueTO[] systemColumns,
            MdaRelationshipDataTO[] relationsData, MdaValidationMessageTO[] validationMessages) {
        super();
        this.id = id;
        this.entityId = entity;
        this.columnValues = columns;
        this.systemColumnValues = systemColumns;
        this.relationsData = relationsData;
        this.validationMessages = validationMessages;
    }

    /**
     * Every array in the source record and its entityId must be non-null, otherwise this throws
     * NullPointerException. The IdTO reference is shared with the source and not copied.
     */
    public MdaRecordTO(MdaRecordTO record) {
        this.id = record.id;
        this.entityId = new MdaEntityIdTO(record.entityId);
        // A single index is reused for every array and reset to zero before each loop. Without the
        // reset, writes would start past the end of the array and throw
        // ArrayIndexOutOfBoundsException.
        int i=0;
        this.columnValues = new MdaColumnValueTO[record.columnValues.length];
        for(MdaColumnValueTO cv : record.columnValues) {
            columnValues[i] = new MdaColumnValueTO(cv);
            i++;
        }


        i = 0;
        // Reads the source array through its getter, where the other loops use the field directly.
        // Both reach the same array.
        this.systemColumnValues = new MdaSystemColumnValueTO[record.getSystemColumnValues().length];
        for (MdaSystemColumnValueTO systemColumnValue : record.getSystemColumnValues()) {
            systemColumnValues[i] = new MdaSystemColumnValueTO(systemColumnValue);
            i++;
        }

        i = 0;
        this.relationsData = new MdaRelationshipDataTO[record.relationsData.length];
        for(MdaRelationshipDataTO rel : record.relationsData) {
            relationsData[i] = new MdaRelationshipDataTO(rel);
            i++;
        }

        i = 0;
        this.validationMessages = new MdaValidationMessageTO[record.validationMessages.length];
        for(MdaValidationMessageTO vm : record.validationMessages) {
            // Rebuilds each message field by field. The entity id and id go through MdaDuplicator,
            // while context, code, message, severity and the getColumns result are passed on as
            // returned.
            this.validationMessages[i] = new MdaValidationMessageTO(
                vm.getContext(),
                vm.getExpCode(),
                vm.getMessage(),
                vm.getSeverity(),
                MdaDuplicator.duplicate(vm.getEntityId()),
                MdaDuplicator.duplicate(vm.getId()),
                vm.getColumns()
            );
            i++;
        }

    }

    public IdTO getId() {
        return id;
    }

    public void setId(IdTO id) {
        this.id = id;
    }

    public MdaColumnValueTO[] getColumnValues() {
        return columnValues;
    }

    public void setColumnValues(MdaColumnValueTO[] columnValues) {
        this.columnValues = columnValues;
    }

    public MdaRelationshipDataTO[] getRelationsData() {
        return relationsData;
    }

    public void setRelationsData(MdaRelationshipDataTO[] relationsData) {
        this.relationsData = relationsData;
    }

    public MdaEntityIdTO getEntityId() {
        return entityId;
    }

    public void setEntityId(MdaEntityIdTO entityId) {
        this.entityId = entityId;
    }

    /**
     * Returns the current value of the first column with a matching name, or null when none
     * matches. A matched column whose value is null also gives null, so the two cases look the
     * same to the caller.
     */
    public MdaTypedDataObjectTO getColumnValue(String columnName) {
        MdaColumnValueTO col = findColumn(columnName);
        return col != null ? col.getValue() : null;
    }

    public MdaColumnValueTO findColumn(String columnName) {
        // Scans in array order. A null columnValues array throws NullPointerException, and
        // columnName must be non-null because equals is called on it.
        for (MdaColumnValueTO cv : columnValues) {
            if (columnName.equals(cv.getColumnId().getName())) {
                return cv;
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as getColumnValue but returns the column's original value instead of
     * its current one.
     */
    public MdaTypedDataObjectTO getOriginalColumnValue(String columnName) {
        MdaColumnValueTO col = findColumn(columnName);
        return col != null ? col.getOriginalValue() : null;
    }

    public MdaValidationMessageTO[] getValidationMessages() {
        return validationMessages;
    }

    public void setValidationMessages(MdaValidationMessageTO[] validationMessages) {
        this.validationMessages = validationMessages;
    }

    @Override
    public String toString() {
        // Lists the id, the entity id and the column values. Relationships show only their
        // relationship ids, while system columns and validation messages are left out. A null
        // relationsData prints as "[]".
        StringBuilder builder = new StringBuilder();
        builder.append("id=");
        builder.append(id);
        builder.append(", entityId=");
        builder.append(entityId);
        builder.append(", columnValues=");
        builder.append(Arrays.toString(columnValues));
        builder.append(", relationsData=[");
        if (relationsData != null) {
            // The first flag puts the separator only between items, so ids r1 and r2 give "[r1,
            // r2]".
            boolean first = true;
            for (MdaRelationshipDataTO rel : relationsData) {
                if (first) {
                    first = false;
                } else {
                    builder.append(", ");
                }
                builder.append(rel.getRelationshipId());
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public MdaSystemColumnValueTO[] getSystemColumnValues() {
        return systemColumnValues;
    }

    public void setSystemColumnValues(MdaSystemColumnValueTO[] systemColumnValues) {
        this.systemColumnValues = systemColumnValues;
    }

}
