/*
 * Override operations on one record of any entity type, each involving a single record id and its
 * own columns. Removal matches a pending override on operation type, entity id and record id,
 * strips this operation's columns from it, and drops it once it has no columns left. A helper
 * checks that columns can be overridden directly on this operation's entity type.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public interface IMdaOverrideOperation extends IMdaOperation<IMdaEntityBase<?>> {

  long getRecordId();

  Collection<IMdaColumn> getColumns();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    return Collections.singleton(getRecordId());
  }

  @Override
  default Collection<IMdaColumn> getInvolvedColumns() {
    return getColumns();
  }

  @Override
  default void updateRemoveOperation(Collection<IMdaOperation<?>> operations) {
    for (IMdaOperation<?> operation : operations) {
      if (operation instanceof IMdaOverrideOperation) {
        IMdaOverrideOperation overOperation = (IMdaOverrideOperation) operation;
        if ((overOperation.getOperationType() == getOperationType()) && (overOperation.getEntityId().equals(getEntityId()))
            && (overOperation.getRecordId() == getRecordId())) {
          for (IMdaColumn col : getColumns()) {
            // This changes the matched operation's own column collection in place, so that
            // collection must be modifiable.
            overOperation.getColumns().remove(col);
          }

          if (overOperation.getColumns().isEmpty()) {
            // The collection is changed during iteration, which works only because the method
            // returns right after.
            operations.remove(overOperation);
          }
          return;
        }
      }
    }

    // Reached only when no pending override has the same type, entity id and record id.
    throw new RuntimeException("Operation you are trying to remove does not exist.");
  }

  /**
   * Columns are looked up by name in this operation's entity type, not by identity. A name that is
   * unknown there, or a column that cannot be overridden directly, throws on the first offending
   * column.
   */
  default void checkIfColumnsIsDirectlyOverridable(Collection<IMdaColumn> columns) {
    for (IMdaColumn column : columns) {
      Optional<IMdaColumn> mdaColumn = getType().getColumn(column.getName());
      if (!mdaColumn.isPresent() || !mdaColumn.get().isDirectlyOverridable()) {
        throw new RuntimeException("This column is not editable " + column.getName());
      }
    }
  }
}
