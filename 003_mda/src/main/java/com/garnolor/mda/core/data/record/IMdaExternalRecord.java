package com.garnolor.mda.core.data.record;

/**
 * Values are looked up by column name and typed as Object.
 */
public interface IMdaExternalRecord {

  /**
   * Returns value of the given column
   *
   * @param columnName column name
   * @return value
   */
  Object getValue(String columnName);
}
