/*
 * Groups the diff rows for one entity with the kind of comparison made, without child relations;
 * the entity and type are set once in the constructor, while the row collection can be replaced.
 */
package com.garnolor.mda.internal.core.compare;

import com.garnolor.mda.core.compare.IMdaDiffRecordsWithoutRelations;
import com.garnolor.mda.core.compare.IMdaDiffRow;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

import java.util.ArrayList;
import java.util.Collection;

public class MdaDiffRecordsWithoutRelations<ROW extends IMdaDiffRow> implements IMdaDiffRecordsWithoutRelations<ROW> {
  private IMdaEntityBase entity;
  private MdaDiffRecordType type;
  private Collection<ROW> row = new ArrayList<>();

  public MdaDiffRecordsWithoutRelations(IMdaEntityBase entity, MdaDiffRecordType type) {
    this.entity = entity;
    this.type = type;
  }

  @Override
  public IMdaEntityBase getEntity() {
    return entity;
  }

  @Override
  public MdaDiffRecordType getType() {
    return type;
  }

  @Override
  public Collection<ROW> getRows() {
    return row;
  }

  /**
   * Replaces the whole row collection instead of adding to it; MdaComparer calls this once per
   * entity with the finished rows.
   */
  public void setRow(Collection<ROW> row) {
    this.row = row;
  }
}
