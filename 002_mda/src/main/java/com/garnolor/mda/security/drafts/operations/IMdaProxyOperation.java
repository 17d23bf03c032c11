package com.garnolor.mda.security.drafts.operations;

import com.garnolor.mda.core.edit.IMdaOperation;

/**
 * Proxy object for draft operation
 */
public interface IMdaProxyOperation {

  /**
   * Possibility to get delegated object
   * @return {@link IMdaOperation} wrapped by this proxy object
   */
  IMdaOperation<?> getDelegateOperation ();

  /**
   * True for operations that can be deleted
   */
  default boolean canBeDeleted(){
    // Defaults to false, so a proxy can be deleted only if its implementation overrides this.
    return false;
  }
}
