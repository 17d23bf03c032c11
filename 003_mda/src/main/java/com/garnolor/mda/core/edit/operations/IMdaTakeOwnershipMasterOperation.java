/*
 * Operation that takes ownership of a master record and reports the TAKE_OWNERSHIP type.
 * Implementations must supply the involved record ids and the handling of a publish action through
 * addOperation. accept sends the operation to the visitor overload for this type.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.Set;

public interface IMdaTakeOwnershipMasterOperation extends IMdaOperation<IMdaMasterEntity> {

  long getRecordId();

  @Override
  void addOperation(INmeMdaPublishAction nmeAction);

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.TAKE_OWNERSHIP;
  }

  @Override
  Set<Long> getInvolvedRecordsIds();

  @Override
  default void accept(IOperationVisitor visitor) {
    visitor.visit(this);
  }

}
