/*
 * Holds the child records loaded for one relationship of a detail record. Each raw record is
 * wrapped as a detail record that has no children of its own.
 */
package com.garnolor.mda.internal.core.model.view;

import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.ArrayList;
import java.util.Collection;

class MdaViewRelationshipRecords<
    ENTITY extends IMdaEntityBase<ENTITY>,
    REL extends IMdaRelationshipBase<ENTITY>
    >
{
  private final Collection<MdaViewDetailRecord<ENTITY, REL>> records = new ArrayList<>();

  MdaViewRelationshipRecords() {

  }

  void addRecord(IMdmRecord record) {
    // Wrapped children get no relationship records, so their related-record lookups return empty
    // lists.
    records.add(new MdaViewDetailRecord<>(record));
  }

  Collection<MdaViewDetailRecord<ENTITY, REL>> getRecords() {
    return records;
  }
}
