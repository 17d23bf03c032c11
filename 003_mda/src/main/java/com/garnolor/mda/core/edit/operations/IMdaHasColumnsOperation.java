/*
 * Per-column access to two values for an operation's columns: an override value and a current
 * value.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Collection;

public interface IMdaHasColumnsOperation {

  Collection<IMdaColumn> getColumns();

  Object getOverrideValue(IMdaColumn column);

  Object getCurrentValue(IMdaColumn column);

}
