/*
 * Holds one record's cell for one column in a comparison: the column's name, type and label are
 * fixed at construction, while the current value, original value and diff flag can be changed.
 * MdaComparer fills in the values, and MdaColumnComparer sets the flag after looking at the same
 * column across all records.
 */
package com.garnolor.mda.internal.core.compare;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.nme.core.model.EntityColumnType;

public class MdaDiffColumn implements IMdaDiffColumn {

  /**
   * Starts false and changes only through setDiff, which MdaColumnComparer calls with true when
   * the values differ.
   */
  private boolean diff = false;
  private Object value;
  private Value<Object> origValue;
  private final String name;
  private final EntityColumnType type;
  private final String label;

  public MdaDiffColumn(IMdaColumn column) {
    this.name = column.getName();
    this.type = column.getType();
    this.label = column.getLabel();
  }
  /**
   * System columns take their name from getNmeName rather than getName.
   */
  public MdaDiffColumn(MdaSystemColumn systemColumn) {
    this.name = systemColumn.getNmeName();
    this.type = systemColumn.getType();
    this.label = systemColumn.getLabel();
  }

  @Override
  public void setDiff(boolean diff) {
    this.diff = diff;
  }

  @Override
  public void setValue(Object value) {
    this.value = value;
  }

  @Override
  public boolean isDiff() {
    return diff;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public void setOriginalValue(Value<Object> value) {
    origValue = value;
  }

  @Override
  public Value<Object> getOriginalValue() {
    return origValue;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public EntityColumnType getType() {
    return type;
  }

  @Override
  public String getLabel() {
    return label;
  }
}
