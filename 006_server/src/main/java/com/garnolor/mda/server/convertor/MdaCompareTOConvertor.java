/*
 * Converts proxy results of comparing real and draft master data, and previews of such changes,
 * into transfer objects. convertCompare and convertPreview are the entry points: each sets the
 * record's entity, builds column headers from the first row, converts every row and recurses into
 * related records to form a tree of child records. Row values list the regular columns and then
 * the system columns, the same order as the headers. Each cell value is converted by column type
 * through MdaTOConvertor.convertIds. Everything is static and keeps no state between calls.
 */
package com.garnolor.mda.server.convertor;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.compare.MdaAbstractCompareRecordTO;
import com.garnolor.mda.client.services.to.data.compare.MdaAbstractCompareRowTO;
import com.garnolor.mda.client.services.to.data.compare.MdaCompareRecordTO;
import com.garnolor.mda.client.services.to.data.compare.MdaCompareRowTO;
import com.garnolor.mda.client.services.to.data.compare.MdaCompareRowsTO;
import com.garnolor.mda.client.services.to.data.compare.MdaDiffColumnTO;
import com.garnolor.mda.client.services.to.data.compare.MdaDiffColumnValueTO;
import com.garnolor.mda.client.services.to.data.compare.MdaDiffRowIdTO;
import com.garnolor.mda.client.services.to.data.compare.preview.MdaPreviewTO;
import com.garnolor.mda.client.services.to.data.compare.preview.MdaPreviewType;
import com.garnolor.mda.client.services.to.data.compare.preview.info.MdaPreviewInfoRecordTO;
import com.garnolor.mda.client.services.to.data.compare.preview.info.MdaPreviewInfoRecordsTO;
import com.garnolor.mda.client.services.to.data.compare.preview.tab.MdaPreviewRecordTO;
import com.garnolor.mda.client.services.to.data.compare.preview.tab.MdaPreviewRowTO;
import com.garnolor.mda.client.services.to.data.compare.preview.tab.MdaPreviewRowsTO;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.compare.MdaProxyCompareRecord;
import com.garnolor.mda.security.compare.MdaProxyComparedRow;
import com.garnolor.mda.security.compare.MdaProxyDiffColumn;
import com.garnolor.mda.security.compare.MdaProxyDiffRecords;
import com.garnolor.mda.security.compare.MdaProxyDiffRow;
import com.garnolor.mda.security.compare.preview.MdaProxyPreview;
import com.garnolor.mda.security.compare.preview.MdaProxyPreviewInfoRecord;
import com.garnolor.mda.security.compare.preview.MdaProxyPreviewRecords;
import com.garnolor.mda.security.compare.preview.MdaProxyPreviewRow;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.nme.core.events.NmeEventType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Conversion of objects having results of compare real and draft of masterdata to TO objects.
 *
 */
public class MdaCompareTOConvertor {

    public static MdaPreviewTO convertPreview(MdaProxyPreview preview) {
        // The tab part is built only if preview records exist and have at least one row; otherwise
        // it is null. The info part is built whenever it is non-null, even if empty.
        MdaPreviewRecordTO previewTO = preview.getPreviewRecords() != null && preview.getPreviewRecords().getRows().size() > 0
                ? convertPreviewTab(preview.getPreviewRecords()) : null;

        MdaPreviewInfoRecordsTO previewInfoTO =
                preview.getPreviewInfoRecords() != null ? convertPreviewInfo(preview.getPreviewInfoRecords()) : null;

        return new MdaPreviewTO(previewTO, previewInfoTO);
    }

    private static MdaPreviewInfoRecordsTO convertPreviewInfo(Collection<MdaProxyPreviewInfoRecord> previewInfo) {
        List<MdaPreviewInfoRecordTO> infoTO = new ArrayList<>();
        for (MdaProxyPreviewInfoRecord records : previewInfo) {
            infoTO.add(convertPreviewInfoRecord(records));
        }
        // Info records are ordered by their entity's string form; List.sort is stable, so records
        // with equal strings keep their input order.
        infoTO.sort(Comparator.comparing(o -> o.getEntity().toString()));
        MdaPreviewInfoRecordTO[] mdaCompareRecordTOS = infoTO.toArray(new MdaPreviewInfoRecordTO[0]);

        MdaPreviewInfoRecordsTO mdaPreviewRecordInfoTO = new MdaPreviewInfoRecordsTO();
        mdaPreviewRecordInfoTO.setRecord(mdaCompareRecordTOS);

        return mdaPreviewRecordInfoTO;
    }

    private static MdaPreviewInfoRecordTO convertPreviewInfoRecord(MdaProxyPreviewInfoRecord record) {
        MdaPreviewInfoRecordTO previewRecord = new MdaPreviewInfoRecordTO();

        MdaProxyEntity proxyEntity = record.getEntity();
        IMdaEntityBase<?> entity = proxyEntity.getBaseEntity();
        // The record is identified by its base entity's id, turned into a TO.
        previewRecord.setEntity(entity.getEntityId().createTO());

        previewRecord.setRows(getPreviewRows(record.getRows()));
        return previewRecord;
    }

    private static MdaPreviewRecordTO convertPreviewTab(MdaProxyPreviewRecords preview) {
        MdaPreviewRecordTO record = new MdaPreviewRecordTO();

        // Sets the entity and the top-instance flag shared with compare records.
        setRecordEntityTopInfo(preview, record);

        record.setRows(getPreviewRows(preview.getRows()));

        //convert childs (recursive)
        List<MdaPreviewRecordTO> recordTOs = new ArrayList<>();
        // Children are converted whatever their row count, unlike the top-level row check in
        // convertPreview; recursion depth follows the relation tree.
        for (MdaProxyPreviewRecords relation : preview.getRelations()) {
            recordTOs.add(convertPreviewTab(relation));
        }

        MdaPreviewRecordTO[] arrayRecordTOs = recordTOs.toArray(new MdaPreviewRecordTO[0]);
        record.setChilds(arrayRecordTOs);

        return record;
    }

    private static MdaPreviewRowsTO getPreviewRows(Collection<MdaProxyPreviewRow> rows) {
        MdaPreviewRowsTO allRowsTO = new MdaPreviewRowsTO();
        int size = rows.size();
        // The total count is the size of the collection and matches the number of rows converted
        // below.
        allRowsTO.setTotalCount(size);
        // An empty row collection gives no columns.
        List<MdaDiffColumnTO> arrayColumnTOs = setCompareColumnDefinition(rows);
        allRowsTO.setColumns(arrayColumnTOs.toArray(new MdaDiffColumnTO[0]));

        //convert rows
        List<MdaPreviewRowTO> rowTOs = new ArrayList<>();
        for (MdaProxyPreviewRow row : rows) {
            rowTOs.add(convertPreviewRow(row));
        }

        MdaPreviewRowTO[] arrayRowTOs = rowTOs.toArray(new MdaPreviewRowTO[0]);
        allRowsTO.setRows(arrayRowTOs);
        return allRowsTO;
    }

    /**
     * Builds one compare record per proxy record: entity info, column headers, converted rows,
     * then child records converted by the same method.
     */
    public static MdaCompareRecordTO convertCompare(MdaProxyCompareRecord compare) {

        MdaCompareRecordTO record = new MdaCompareRecordTO();

        setRecordEntityTopInfo(compare, record);

        MdaCompareRowsTO allRowsTO = new MdaCompareRowsTO();
        Collection<MdaProxyComparedRow> rows = compare.getRows();

        record.setRows(allRowsTO);
        // Row count is taken before conversion.
        allRowsTO.setTotalCount(rows.size());

        // Headers come from the first row, in data-then-system order, so header i lines up with
        // value i of each converted row.
        List<MdaDiffColumnTO> allColumns = setCompareColumnDefinition(rows);
        allRowsTO.setColumns(allColumns.toArray(new MdaDiffColumnTO[0]));

        //convert rows
        List<MdaCompareRowTO> rowTOs = new ArrayList<>();
        for (MdaProxyComparedRow row : rows) {
            rowTOs.add(convertCompareRow(row));
        }

        MdaCompareRowTO[] arrayRowTOs = rowTOs.toArray(new MdaCompareRowTO[0]);
        allRowsTO.setRows(arrayRowTOs);

        //convert childs (recursive)
        List<MdaCompareRecordTO> recordTOs = new ArrayList<>();
        // Each relation becomes a child record through a recursive call, so the result has the
        // same tree shape as the proxy records.
        for (MdaProxyCompareRecord relation : compare.getRelations()) {
            recordTOs.add(convertCompare(relation));
        }

        MdaCompareRecordTO[] arrayRecordTOs = recordTOs.toArray(new MdaCompareRecordTO[0]);
        record.setChilds(arrayRecordTOs);

        return record;
    }

    private static void setRecordEntityTopInfo(MdaProxyDiffRecords compare, MdaAbstractCompareRecordTO<?, ?> record) {
        // The flag is only ever set to true here; other entity types leave it as the TO's default.
        if (compare.getEntityType() == MdaDiffRecordType.INSTANCE_OF_TOP) {
            record.setInstanceOfTop(true);
        }

        MdaProxyEntity entity = compare.getEntity();
        IMdaEntityBase<?> baseEntity = entity.getBaseEntity();
        record.setEntity(baseEntity.getEntityId().createTO());
    }

    private static List<MdaDiffColumnTO> setCompareColumnDefinition(Collection<? extends MdaProxyDiffRow> rows) {
        // Column headers come from the first row only, so every row must have the same columns in
        // the same order. An empty collection gives no columns.
        if (rows.isEmpty()) {
            return new ArrayList<>();
        }
        MdaProxyDiffRow firstRow = rows.iterator().next();
        List<MdaDiffColumnTO> columnTOs = new ArrayList<>();
        // Data columns come first and system columns after, the same order setRowColumnValues uses
        // for the values.
        for (MdaProxyDiffColumn column : firstRow.getColumns()) {
            MdaDiffColumnTO compareColumnTO = new MdaDiffColumnTO();
            compareColumnTO.setColumn(new MdaColumnIdTO(column.getName(), column.getLabel()));
            columnTOs.add(compareColumnTO);
        }
        //system columns
        for (MdaProxyDiffColumn column : firstRow.getSystemColumns()) {
            MdaDiffColumnTO compareColumnTO = new MdaDiffColumnTO();
            // System column names get the "__sys_ct_" prefix, for example "version" becomes
            // "__sys_ct_version", so they are told apart from data columns with the same name; the
            // label is unchanged.
            compareColumnTO.setColumn(new MdaColumnIdTO("__sys_ct_" + column.getName(), column.getLabel()));
            columnTOs.add(compareColumnTO);
        }
        return columnTOs;
    }


    private static MdaCompareRowTO convertCompareRow(MdaProxyComparedRow row) {
        MdaCompareRowTO rowTO = new MdaCompareRowTO();

        setDiffRowResult(row, rowTO);
        setRowColumnValues(row, rowTO);

        return rowTO;
    }

    private static MdaPreviewRowTO convertPreviewRow(MdaProxyPreviewRow row) {
        MdaPreviewRowTO rowTO = new MdaPreviewRowTO();
        if (row.getPreviewType() != null) {
            // DELETE, INSERT and UPDATE map to the matching preview type; any other event type, or
            // a null one, gives NONE.
            switch (row.getPreviewType()) {
                case DELETE:
                    rowTO.setType(MdaPreviewType.DELETE);
                    break;
                case INSERT:
                    rowTO.setType(MdaPreviewType.INSERT);
                    break;
                case UPDATE:
                    rowTO.setType(MdaPreviewType.UPDATE);
                    break;
                default:
                    rowTO.setType(MdaPreviewType.NONE);
                    break;
            }
        } else {
            rowTO.setType(MdaPreviewType.NONE);
        }

        // Both row kinds get their ids through the same helper.
        setDiffRowResult(row, rowTO);
        // Column values are skipped only for INSERT rows. A null preview type is not INSERT, so
        // such rows still get their values.
        if (row.getPreviewType() != NmeEventType.INSERT) {
            setRowColumnValues(row, rowTO);
        }

        // Preview values are added unless the type is null or DELETE. An INSERT row therefore has
        // only preview values, a DELETE row only column values, and an UPDATE row both.
        if (row.getPreviewType() != null && row.getPreviewType() != NmeEventType.DELETE) {
            List<MdaDiffColumnValueTO> columnTOs = new ArrayList<>();
            for (MdaProxyDiffColumn column : row.getPreviewColumns()) {
                columnTOs.add(convertCompareColumn(column));
            }

            MdaDiffColumnValueTO[] arrayColumnTOs = columnTOs.toArray(new MdaDiffColumnValueTO[0]);
            rowTO.setPreviewValues(arrayColumnTOs);
        }

        return rowTO;
    }

    private static void setDiffRowResult(MdaProxyDiffRow row, MdaAbstractCompareRowTO rowTO) {
        MdaDiffRowIdTO compareResult = new MdaDiffRowIdTO();
        rowTO.setId(compareResult);
        // The parent id is the row's top-level id, and the id is the row's own id, each wrapped in
        // an IdTO.
        compareResult.setParentId(new IdTO(row.getTopLevelId()));
        compareResult.setId(new IdTO(row.getId()));
    }

    private static void setRowColumnValues(MdaProxyDiffRow row, MdaAbstractCompareRowTO rowTO) {
        List<MdaDiffColumnValueTO> columnTOs = new ArrayList<>();

        // The value order must match the header order built in setCompareColumnDefinition: data
        // columns, then system columns.
        for (MdaProxyDiffColumn column : row.getColumns()) {
            columnTOs.add(convertCompareColumn(column));
        }

        //add system columns
        for (MdaProxyDiffColumn column : row.getSystemColumns()) {
            columnTOs.add(convertCompareColumn(column));
        }

        MdaDiffColumnValueTO[] arrayColumnTOs = columnTOs.toArray(new MdaDiffColumnValueTO[0]);
        rowTO.setValues(arrayColumnTOs);

    }

    private static MdaDiffColumnValueTO convertCompareColumn(MdaProxyDiffColumn column) {
        MdaDiffColumnValueTO columnTO = new MdaDiffColumnValueTO();
        columnTO.setDiff(column.isDiff());

        // The current value is converted using the column's type, whatever it holds.
        MdaTypedDataObjectTO dataObject = MdaTOConvertor.convertIds(column.getType(), column.getValue());

        Value<Object> originalValue = column.getColumn().getOriginalValue();
        // The original value is converted only when the column has an original-value wrapper; a
        // missing wrapper leaves it null, while a wrapper that holds null is still converted.
        MdaTypedDataObjectTO origDataObject =
                originalValue == null ? null : MdaTOConvertor.convertIds(column.getType(), originalValue.getValue());

        columnTO.setValue(dataObject);
        columnTO.setOriginalValue(origDataObject);
        return columnTO;
    }

}
