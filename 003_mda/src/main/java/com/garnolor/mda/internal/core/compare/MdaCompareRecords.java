/*
 * Fixes the generic diff-record container to compare rows, so each relation it holds is itself an
 * IMdaCompareRecords for one child entity.
 */
package com.garnolor.mda.internal.core.compare;

import com.garnolor.mda.core.compare.IMdaCompareRecords;
import com.garnolor.mda.core.compare.IMdaCompareRow;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

public class MdaCompareRecords extends MdaDiffRecords<IMdaCompareRow, IMdaCompareRecords> implements IMdaCompareRecords {

  public MdaCompareRecords(IMdaEntityBase entity, MdaDiffRecordType type) {
    super(entity, type);
  }
}
