/*
 * Adds a list of related record groups to the row container, so a comparison can form a tree with
 * one node for each entity reached by a relationship.
 */
package com.garnolor.mda.internal.core.compare;

import com.garnolor.mda.core.compare.IMdaDiffRecords;
import com.garnolor.mda.core.compare.IMdaDiffRow;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaDiffRecords<ROW extends IMdaDiffRow, RECORD extends IMdaDiffRecords>
    extends MdaDiffRecordsWithoutRelations<ROW>
    implements IMdaDiffRecords<ROW, RECORD> {

  /**
   * getRelations returns this list itself, so callers see later additions; it starts empty, not
   * null.
   */
  private List<RECORD> relationships = new ArrayList<>();

  public MdaDiffRecords(IMdaEntityBase entity, MdaDiffRecordType type) {
    super(entity, type);
  }

  @Override
  public Collection<RECORD> getRelations() {
    return relationships;
  }

  @Override
  public void addRelation(RECORD relRecord) {
    relationships.add(relRecord);
  }
}
