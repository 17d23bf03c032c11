/*
 * Declares per-column override and current values, the columns they cover, and a setter that takes
 * override input for one column.
 */
package com.garnolor.mda.core.edit;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;

import java.util.Collection;

/**
 * Override and current values of columns.
 */
public interface IMdaOverrideValues {

  Collection<IMdaColumn> getColumns();

  Object getOverrideValue(IMdaColumn columnId);

  Object getCurrentValue(IMdaColumn columnId);

  void setValues(IMdaColumn columnId, MdaOverrideDraftValueInput input);
}
