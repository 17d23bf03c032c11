/*
 * Immutable holder for a relationship's name, its parent and child entities, their key columns and
 * the number of related records to fetch. MdaBaseRelationship copies all of these values in its
 * constructor, and the parent-relationship helper in IMdaMasterInternalEntity creates instances of
 * it.
 */
package com.garnolor.mda.internal.core.model.relationship;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelDefinition;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

public class MdaRelDefinition<ENTITY extends IMdaEntityBase<ENTITY>> implements IMdaRelDefinition<ENTITY> {

  private final String name;
  private final ENTITY parent;
  private final ENTITY child;
  private final IMdaColumn parentColumn;
  private final IMdaColumn childColumn;
  /**
   * Exposed as getCountOfRelatedRecords. MdaBaseRelationship uses it as the row limit when it
   * queries child records.
   */
  private final int numberOfRelatedRecords;

  public MdaRelDefinition(String name, ENTITY parent, ENTITY child,
                          IMdaColumn parentColumn, IMdaColumn childColumn, int numberOfRelatedRecords) {
    this.name = name;
    this.parent = parent;
    this.child = child;
    this.parentColumn = parentColumn;
    this.childColumn = childColumn;
    this.numberOfRelatedRecords = numberOfRelatedRecords;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public ENTITY getParent() {
    return parent;
  }

  @Override
  public ENTITY getChild() {
    return child;
  }

  @Override
  public IMdaColumn getParentColumn() {
    return parentColumn;
  }

  @Override
  public IMdaColumn getChildColumn() {
    return childColumn;
  }

  @Override
  public int getCountOfRelatedRecords() {
    return numberOfRelatedRecords;
  }
}
