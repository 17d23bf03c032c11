/*
 * Pairs a view record with the id of the top-level record it was reached from, so child rows can
 * be traced back to their root.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.mda.core.data.IMdaViewDetailRecord;

public class MdaCompareRecordWithTopId {

  private IMdaViewDetailRecord record;
  private long topLevelId;

  public MdaCompareRecordWithTopId(IMdaViewDetailRecord record, long topLevelId) {
    this.record = record;
    this.topLevelId = topLevelId;
  }

  public IMdaViewDetailRecord getRecord() {
    return record;
  }

  public long getTopLevelId() {
    return topLevelId;
  }
}
