/*
 * One loaded record plus, for each relationship name, its loaded child records and the total
 * number of children. getDetail in the base view fills it.
 */
package com.garnolor.mda.internal.core.model.view;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class MdaViewDetailRecord<
    ENTITY extends IMdaEntityBase<ENTITY>,
    REL extends IMdaRelationshipBase<ENTITY>
    >
    implements IMdaViewDetailRecord {

  private final IMdmRecord record;
  /**
   * Keyed by relationship name. Adding the same name twice replaces the earlier child list.
   */
  private final Map<String, MdaViewRelationshipRecords<ENTITY, REL>> relationshipsRecords = new HashMap<>();
  private final Map<String, Long> relTotalCount = new HashMap<>();

  MdaViewDetailRecord(IMdmRecord record) {
    this.record = record;
  }

  public long getId() {
    return record.getId();
  }

  MdaViewRelationshipRecords<ENTITY, REL> addRelationRecords(IMdaEntityDetailView.IMdaDetailViewRelationship<ENTITY, REL> relationship) {
    MdaViewRelationshipRecords<ENTITY, REL> relationshipRecords = new MdaViewRelationshipRecords<>();
    // Registers an empty child list that the caller then fills through the returned object.
    relationshipsRecords.put(relationship.getRelationship().getName(), relationshipRecords);
    return relationshipRecords;
  }

  @Override
  public IMdmRecord getRecord() {
    return record;
  }

  @Override
  public Collection<IMdaViewDetailRecord> getRelatedRecords(String relName) {
    MdaViewRelationshipRecords<ENTITY, REL> relationshipRecords = relationshipsRecords.get(relName);
    // An unknown relationship name gives an empty list instead of null. The returned collection is
    // read-only, but it reflects later additions.
    return relationshipRecords != null ? Collections.unmodifiableCollection(relationshipRecords.getRecords()) : Collections.emptyList();
  }

  @Override
  public long getRelRecordsTotalCount(String relName) {
    // Defaults to 0 for names that were never set, for example when the record was loaded without
    // relations.
    return relTotalCount.getOrDefault(relName, 0L);
  }

  public void setRelTotalCount(String relName, long totalCount) {
    relTotalCount.put(relName, totalCount);
  }
}
