/*
 * Proxies a custom action, passing its name, label and description through and forwarding execute
 * with a record id to the wrapped action; no permission check is made here.
 */
package com.garnolor.mda.security.customaction;

import com.garnolor.mda.core.customaction.IMdaCustomAction;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;

public class MdaProxyCustomAction {

  private IMdaCustomAction customAction;

  public MdaProxyCustomAction(IMdaCustomAction customAction) {
    this.customAction = customAction;
  }

  public String getName() {
    return customAction.getName();
  }

  public String getLabel() {
    return customAction.getLabel();
  }

  public String getDescription() {
    return customAction.getDescription();
  }

  /**
   * The id is passed unchanged, and the wrapped action's result is returned as is.
   */
  public INmeCustomActions.INmeCustomActionResult execute(long id){
    return customAction.execute(id);
  }
}
