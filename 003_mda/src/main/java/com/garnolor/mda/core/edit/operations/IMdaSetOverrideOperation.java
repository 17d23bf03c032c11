/*
 * Override operation that sets override values on columns of one record and reports the
 * SET_OVERRIDE type. When added to a pending list, it pushes its current and override values for
 * each column into an existing set-override for the same entity and record instead of being
 * appended. Removal follows the shared override rules.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;

import java.util.Collection;

public interface IMdaSetOverrideOperation extends IMdaOverrideOperation, IMdaHasColumnsOperation {

  void setValues(IMdaColumn column, MdaOverrideDraftValueInput override);

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.SET_OVERRIDE;
  }

  @Override
  default void accept(IOperationVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  default void updateAddOperation(Collection<IMdaOperation<?>> operations) {
    for (IMdaOperation<?> operation : operations) {
      // Only another set-override can absorb this one, and only the first one that matches on
      // entity id and record id.
      if (operation instanceof IMdaSetOverrideOperation) {
        IMdaSetOverrideOperation setOverride = (IMdaSetOverrideOperation) operation;
        if (setOverride.getEntityId().equals(getEntityId()) && (setOverride.getRecordId() == getRecordId())) {
          for (IMdaColumn col : getColumns()) {
            // Unlike the column-change merge, this input carries both the current value and the
            // override value, not null for the current value.
            MdaOverrideDraftValueInput override = new MdaOverrideDraftValueInput(col.getName(), getCurrentValue(col), getOverrideValue(col));
            setOverride.setValues(col, override);
          }
          return;
        }
      }
    }
    // Appended only when no set-override for the same entity id and record id is pending.
    operations.add(this);
  }

}
