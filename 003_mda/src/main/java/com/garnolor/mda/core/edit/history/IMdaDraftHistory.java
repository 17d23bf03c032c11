/*
 * Read-only record of one draft history entry: the user, a timestamp, the action taken, the new
 * step, a comment and the operations involved.
 */
package com.garnolor.mda.core.edit.history;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.shared.MdaHistoryAction;

import java.util.Collection;
import java.util.Date;

public interface IMdaDraftHistory {

  String getUserName();

  Date getTimeStep();

  MdaHistoryAction getAction();

  String getNewStep();

  String getComment();

  Collection<IMdaOperation<?>> getOperations();

}
