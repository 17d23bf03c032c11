/*
 * Pairs an already built operation with a deletion flag fixed at construction; unlike the
 * interface default of false, canBeDeleted reports the flag given here.
 */
package com.garnolor.mda.security.drafts.operations;

import com.garnolor.mda.core.edit.IMdaOperation;

public class MdaProxyOperation implements IMdaProxyOperation {

  private final IMdaOperation<?> operation;
  private final boolean canBeDeleted;

  public MdaProxyOperation(
      IMdaOperation<?> operation,
      boolean canBeDeleted) {

    this.operation = operation;
    this.canBeDeleted = canBeDeleted;
  }

  @Override
  public IMdaOperation<?> getDelegateOperation() {
    return operation;
  }

  @Override
  public boolean canBeDeleted() {
    return canBeDeleted;
  }
}
