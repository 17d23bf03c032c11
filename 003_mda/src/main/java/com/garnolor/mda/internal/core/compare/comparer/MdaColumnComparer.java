/*
 * Sets diff flags for one column compared across several records.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.mda.core.compare.IMdaDiffColumn;

import java.util.List;

public class MdaColumnComparer {
  /**
   * Each value is checked against the first with equals, and two nulls count as equal. Any
   * mismatch flags all columns, the first included, so the values a, a, null flag all three. With
   * fewer than two columns nothing changes.
   */
  public static void checkDiff(List<IMdaDiffColumn> columns) {
    boolean changed = false;
    if (columns.size() < 2) {
      return;
    }
    Object first = columns.get(0).getValue();
    for (int i = 1; i < columns.size(); i++) {
      IMdaDiffColumn column = columns.get(i);
      Object actual = column.getValue();
      if (actual == null) {
        if (first == null) {
          continue;
        } else {
          changed = true;
          break;
        }
      } else if (actual.equals(first)) {
        continue;
      }
      changed = true;
      break;
    }
    if (changed) {
      for(IMdaDiffColumn column : columns) {
        column.setDiff(true);;
      }
    }
  }
}
