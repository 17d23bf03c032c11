/*
 * Column-changing operations on one master record, with default rules for folding this operation
 * into a pending operation list or taking its columns back out. Two operations match when both
 * their entity id and their record id are equal. updateAddOperation copies this operation's values
 * into the first matching operation instead of adding a second one. updateRemoveOperation strips
 * this operation's columns from the match and drops the match once it has no columns left.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;

import java.util.Collection;

public interface IMdaChangeColumnOperation extends IMdaOperation<IMdaMasterEntity> {

  long getRecordId();

  Collection<IMdaColumn> getColumns();

  Object getValue(IMdaColumn col);

  void setValues(IMdaColumn col, MdaOverrideDraftValueInput override);

  @Override
  default Collection<IMdaColumn> getInvolvedColumns() {
    return getColumns();
  }

  @Override
  default void updateAddOperation(Collection<IMdaOperation<?>> operations) {
    for (IMdaOperation<?> operation : operations) {
      if (operation instanceof IMdaChangeColumnOperation) {
        IMdaChangeColumnOperation create = (IMdaChangeColumnOperation) operation;
        if (create.getEntityId().equals(getEntityId()) && (create.getRecordId() == getRecordId())) {
          for (IMdaColumn col : getColumns()) {
            // The current value is passed as null, so only this operation's new value is carried
            // into the existing operation.
            MdaOverrideDraftValueInput input = new MdaOverrideDraftValueInput(col.getName(), null, getValue(col));
            create.setValues(col, input);
          }
          return;
        }
      }
    }

    operations.add(this);
  }

  @Override
  default void updateRemoveOperation(Collection<IMdaOperation<?>> operations) {
    for (IMdaOperation<?> operation : operations) {
      if (operation instanceof IMdaChangeColumnOperation) {
        IMdaChangeColumnOperation editOperation = (IMdaChangeColumnOperation) operation;
        if (editOperation.getEntityId().equals(getEntityId()) && (editOperation.getRecordId() == getRecordId())) {
          for (IMdaColumn col : getColumns()) {
            // This changes the matched operation's own column collection in place, so that
            // collection must be modifiable or the call fails.
            editOperation.getColumns().remove(col);
          }

          if (editOperation.getColumns().isEmpty()) {
            // The collection is changed while it is being iterated, which works only because the
            // method returns before the iterator advances again.
            operations.remove(operation);
          }
          return;
        }
      }
    }

    // Reached only when no pending column operation has the same entity id and record id.
    throw new RuntimeException("Operation you are trying to remove does not exist.");
  }
}
