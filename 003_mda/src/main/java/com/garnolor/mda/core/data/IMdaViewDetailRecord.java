/*
 * Declares a detail record plus its related records and their total count, each looked up by
 * relationship name.
 */
package com.garnolor.mda.core.data;

import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.Collection;

public interface IMdaViewDetailRecord {
  IMdmRecord getRecord();

  Collection<IMdaViewDetailRecord> getRelatedRecords(String relationshipName);

  long getRelRecordsTotalCount(String relationshipName);
}
