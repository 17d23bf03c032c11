/*
 * Override operation that removes overrides from columns of one record and reports the
 * REMOVE_OVERRIDE type. When added to a pending list, it merges its columns into an existing
 * remove-override for the same entity and record instead of being appended.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Collection;

public interface IMdaRemoveOverrideOperation extends IMdaOverrideOperation {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.REMOVE_OVERRIDE;
  }

  @Override
  default void accept(IOperationVisitor visitor) {
    visitor.visit(this);
  }

  void addColumn(IMdaColumn columnToAdd);

  @Override
  default void updateAddOperation(Collection<IMdaOperation<?>> operations) {
    // Only another remove-override can absorb this one. A set-override for the same record does
    // not match and is left untouched.
    for (IMdaOperation<?> operation : operations) {
      if (operation instanceof IMdaRemoveOverrideOperation) {
        IMdaRemoveOverrideOperation removeOverOperation = (IMdaRemoveOverrideOperation) operation;
        if (removeOverOperation.getEntityId().equals(getEntityId()) && (removeOverOperation.getRecordId() == getRecordId())) {
          for (IMdaColumn col : getColumns()) {
            // Columns are handed over one at a time through addColumn, so how duplicates are
            // handled depends on the implementation.
            removeOverOperation.addColumn(col);
          }
          return;
        }
      }
    }
    // Appended only when no remove-override for the same entity id and record id is pending.
    operations.add(this);
  }

}
