/*
 * Operation that merges master records into a survivor and reports the MERGE_MASTER type. It
 * involves the survivor and every merged id. The columns it involves come from its per-column
 * interface, which also exposes override and current values for each column.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IMdaMergeMasterOperation extends IMdaHasColumnsOperation, IMdaOperation<IMdaMasterEntity> {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.MERGE_MASTER;
  }

  long getSurvivor();

  Collection<Long> getMergedIds();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // The survivor is added first, but the set does not preserve order. If the survivor also
    // appears in the merged ids, it is stored only once: survivor 3 with merged ids 3 and 5 gives
    // {3, 5}.
    Set<Long> set = new HashSet<>();
    set.add(getSurvivor());
    set.addAll(getMergedIds());
    return Collections.unmodifiableSet(set);
  }

  @Override
  default Collection<IMdaColumn> getInvolvedColumns() {
    return getColumns();
  }

  @Override
  default void accept(IOperationVisitor visitor) {
    visitor.visit(this);
  }

}
