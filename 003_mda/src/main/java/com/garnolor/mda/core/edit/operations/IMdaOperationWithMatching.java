/*
 * Base type for operations on instance entities that carry a matching definition. The
 * merge-instance, rematch-instance, split and unisolate operations extend it.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

public interface IMdaOperationWithMatching extends IMdaOperation<IMdaInstanceEntity> {

  INmeMatchingOperation.INmeMatchingDefinition getMatchingDefinition();

}
