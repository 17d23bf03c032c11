/*
 * Declares external records returned with a total count and an error message.
 */
package com.garnolor.mda.core.data.record;

import java.util.Collection;

public interface IMdaExternalDataResult {
  Collection<IMdaExternalRecord> getRecords();

  long getTotalCount();

  String getErrorMessage();
}
