/*
 * Represents one record in a comparison: its own id, the id of the top-level record it comes from,
 * and its diff columns, kept apart as ordinary and system columns.
 */
package com.garnolor.mda.internal.core.compare;

import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.IMdaDiffRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaDiffRow implements IMdaDiffRow {
  private List<IMdaDiffColumn> columns = new ArrayList<>();
  /**
   * Equals the record's own id at the top level; child rows take it from the top-level record they
   * were reached from.
   */
  private long topLevelId;
  private long id;
  private Collection<IMdaDiffColumn> systemColumns = new ArrayList<>();

  @Override
  public void addColumn(IMdaDiffColumn column) {
    columns.add(column);
  }

  @Override
  public Collection<IMdaDiffColumn> getValues() {
    return columns;
  }

  @Override
  public long getTopLevelId() {
    return topLevelId;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public Collection<IMdaDiffColumn> getSystemValues() {
    return systemColumns;
  }

  @Override
  public void addSystemColumn(IMdaDiffColumn column) {
    systemColumns.add(column);
  }

  public void setTopLevelId(long topLevelId) {
    this.topLevelId = topLevelId;
  }

  public void setId(long id) {
    this.id = id;
  }
}
