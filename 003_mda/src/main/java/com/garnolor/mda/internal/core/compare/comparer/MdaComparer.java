/*
 * Builds a comparison tree over several view records of the top entity. Each record becomes a row
 * whose columns are filled from its IMdmRecord values, and a column is flagged where the records
 * disagree. The engine resolves records, child entities and comparison types. For each
 * relationship, the related records of every top-level record are compared together as one group
 * under the child entity. Only one level of relationships is followed.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.compare.IMdaCompareRecords;
import com.garnolor.mda.core.compare.IMdaCompareRow;
import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.data.IMdaEntityDetailView.IMdaDetailViewRelationship;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.compare.MdaCompareRecords;
import com.garnolor.mda.internal.core.compare.MdaCompareRow;
import com.garnolor.mda.internal.core.compare.MdaDiffColumn;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaComparer<ENTITY extends IMdaEntityBase<ENTITY>,REL extends IMdaRelationshipBase<ENTITY>> {

  private Collection<? extends IMdaDetailViewRelationship<ENTITY, REL>> relationships;
  private IMdaCompareEngine<ENTITY,REL> engine;
  private Collection<IMdaViewDetailRecord> records;
  private ENTITY topEntity;

  public MdaComparer(Collection<IMdaViewDetailRecord> records, ENTITY topEntity, Collection<? extends IMdaDetailViewRelationship<ENTITY, REL>> relationships, IMdaCompareEngine<ENTITY,REL> compareEngine) {
    this.records = records;
    this.topEntity = topEntity;
    this.relationships = relationships;
    this.engine = compareEngine;
  }

  public IMdaCompareRecords compare() {

    // An empty input gives null instead of an empty tree, so callers must check for it.
    if (records.size() == 0) {
      return null;
    }
    // The top level has no child or parent, so the engine is asked with two nulls.
    MdaDiffRecordType compareType = engine.getCompareType(null,null);

    List<MdaCompareRecordWithTopId> recordWithTopIds = new ArrayList<>();
    for (IMdaViewDetailRecord view : records) {
      IMdmRecord record = engine.getRecord(view);
      // At the top level each record is its own root, so its id becomes the top-level id passed
      // down to every related row.
      recordWithTopIds.add( new MdaCompareRecordWithTopId(view, record.getId()));
    }
    MdaCompareRecords compare = new MdaCompareRecords(topEntity, compareType);
    return compareInternal(topEntity, recordWithTopIds, relationships, compare);
  }

  private IMdaCompareRecords compareInternal(ENTITY entity, List<MdaCompareRecordWithTopId> records, Collection<? extends IMdaDetailViewRelationship<ENTITY, REL>> relationships, MdaCompareRecords compare) {

    IMdaCompareRecords compareRecord = compareEntity(entity, records, compare);
    for(IMdaDetailViewRelationship<ENTITY, REL> relation : relationships) {
      ENTITY childEntity = engine.getChild(relation);

      // Related records of all top-level records are pooled into one list, so the child node
      // compares them against each other across roots. For example, records A and B with two and
      // one related records give three rows with top-level ids A, A and B.
      List<MdaCompareRecordWithTopId> newRecords = new ArrayList<>();
      for (MdaCompareRecordWithTopId record : records) {
        Collection<IMdaViewDetailRecord> relatedRecords = record.getRecord().getRelatedRecords(relation.getRelationship().getName());
        List<MdaCompareRecordWithTopId> relatedRecWithId = new ArrayList<>();
        for (IMdaViewDetailRecord relatedRecord : relatedRecords) {
          relatedRecWithId.add(new MdaCompareRecordWithTopId(relatedRecord, record.getTopLevelId()));
        }
        newRecords.addAll(relatedRecWithId);
      }
      MdaCompareRecords newCompareRecord = new MdaCompareRecords(childEntity, engine.getCompareType(childEntity, entity));
      // A relationship that yields no related records adds no child node.
      if (newRecords.size() > 0) {
        // The empty relationship list stops the recursion, so only the direct relationships of the
        // top entity are compared.
        IMdaCompareRecords compareChild = compareInternal(childEntity, newRecords, new ArrayList<>(), newCompareRecord);
        compareRecord.addRelation(compareChild);
      }
    }
    return compareRecord;
  }

  /**
   * Rows are built in record order, so index i in rows matches record i when the columns are
   * filled in.
   */
  private IMdaCompareRecords compareEntity(ENTITY entity, List<MdaCompareRecordWithTopId> records, MdaCompareRecords compare) {
    int count = records.size();
    List<IMdaCompareRow> rows = new ArrayList<>();
    for (MdaCompareRecordWithTopId listRecord : records) {
      MdaCompareRow row = new MdaCompareRow();
      row.setTopLevelId(listRecord.getTopLevelId());
      IMdmRecord record = engine.getRecord(listRecord.getRecord());
      row.setId(record.getId());
      rows.add(row);
    }
    Collection<? extends IMdaColumn> columnNames = entity.getColumns();
    for (IMdaColumn mdaColumn : columnNames) {
      List<IMdaDiffColumn> columns = new ArrayList<>();
      // For each column, one MdaDiffColumn per record goes into that record's row, and the set is
      // then checked as a group; the flag means the records differ, not that a value differs from
      // its original.
      for (int i = 0; i < count; i++) {
        IMdmRecord record = engine.getRecord(records.get(i).getRecord());
        Object value = record.getMdmValue(mdaColumn).getValue();
        Value<Object> originalValue = record.getMdmValue(mdaColumn).getOriginalValue();
        IMdaDiffColumn column = new MdaDiffColumn(mdaColumn);
        column.setValue(value);
        column.setOriginalValue(originalValue);
        columns.add(column);
        rows.get(i).addColumn(column);
      }
      MdaColumnComparer.checkDiff(columns);
    }
    // System columns go through the same steps but are stored in the rows' system values.
    for (MdaSystemColumn systemColumn : entity.getSystemColumns()) {
      List<IMdaDiffColumn> columns = new ArrayList<>();
      for (int i = 0; i < count; i++) {
        IMdmRecord record = engine.getRecord(records.get(i).getRecord());
        Object value = record.getMdmValue(systemColumn).getValue();
        Value<Object> originalValue = record.getMdmValue(systemColumn).getOriginalValue();
        IMdaDiffColumn column = new MdaDiffColumn(systemColumn);
        column.setValue(value);
        column.setOriginalValue(originalValue);
        columns.add(column);
        rows.get(i).addSystemColumn(column);
      }
      MdaColumnComparer.checkDiff(columns);
    }
    // The passed-in container is filled and returned, so the caller's node and the result are the
    // same object.
    compare.setRow(rows);
    return compare;
  }
}
