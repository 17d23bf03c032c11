/*
 * Declares a named, labelled custom action that runs against one record id and returns its result.
 */
package com.garnolor.mda.core.customaction;

import com.garnolor.nme.core.model.customaction.INmeCustomActions;

public interface IMdaCustomAction {
  String getName();

  String getLabel();

  String getDescription();

  INmeCustomActions.INmeCustomActionResult execute(long recordId);
}
