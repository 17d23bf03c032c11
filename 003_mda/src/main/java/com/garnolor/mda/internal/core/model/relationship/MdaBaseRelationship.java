/*
 * Holds a parent-child link between two entities of the same kind and finds the child records of
 * one parent record. The constructor copies every value once from a relationship definition, so
 * later changes to the definition object are not seen. A lookup loads the parent record by id
 * through the parent entity's data provider and reads its parent key column. It then asks the
 * child entity's data provider for records whose child column equals that value, limited to the
 * configured count. Subclasses only fix the entity type.
 */
package com.garnolor.mda.internal.core.model.relationship;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelDefinition;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;

abstract class MdaBaseRelationship<ENTITY extends IMdaEntityBase<ENTITY>> implements IMdaRelationshipBase<ENTITY> {

  protected final String name;
  protected final ENTITY child;
  protected final ENTITY parent;
  protected final IMdaColumn childColumn;
  protected final IMdaColumn parentColumn;
  /**
   * Row limit for child lookups, taken from the definition's getCountOfRelatedRecords.
   */
  private final int countOfRelatedRecords;

  MdaBaseRelationship(IMdaRelDefinition<ENTITY> relDefinition) {
    this.name = relDefinition.getName();
    this.child = relDefinition.getChild();
    this.parent = relDefinition.getParent();
    this.childColumn = relDefinition.getChildColumn();
    this.parentColumn = relDefinition.getParentColumn();
    this.countOfRelatedRecords = relDefinition.getCountOfRelatedRecords();
  }

  @Override
  public ENTITY getChild() {
    return child;
  }

  @Override
  public ENTITY getParent() {
    return parent;
  }

  @Override
  public String getName() {
    return name;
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
  public IMdmFindResult findRecordsByParentId(Long id, IMdmSecurityProvider securityFilter) {
    // Passes this relationship's own entities and columns, so the search always runs from parent
    // to child.
    return findRecordsById(id, parent, child, parentColumn, childColumn, securityFilter);
  }

  private IMdmFindResult findRecordsById(Long recordId, ENTITY parent,
                                         ENTITY child, IMdaColumn parentColumn, IMdaColumn childColumn,
                                         IMdmSecurityProvider securityFilter) {
    IMdmRecord masterRecord = parent.getDataProvider().findRecordById(recordId, securityFilter, false);
    // An id with no visible parent record yields the shared empty result instead of an exception.
    if (masterRecord == null) {
      return IMdmFindResult.EMPTY_RESULT;
    }
    MdmEntityFilter.MdmEntityFilterBuilder builder = MdmEntityFilter.builder();
    IMdmValueWithOverride mdmValue = masterRecord.getMdmValue(parentColumn);
    // A parent record that has no value object for the parent key column is treated as an internal
    // inconsistency and fails the call.
    if (mdmValue == null) {
      throw new IllegalStateException("Internal error.");
    }
    // Example: if the parent record's key column holds 42, the filter matches child rows whose
    // child column equals 42.
    builder.addColumnCondition(childColumn,
        StorageExpressionOperator.EQ, Value.of(mdmValue.getValue()), false);
    // At most countOfRelatedRecords child rows are returned, even if more match.
    builder.limit(countOfRelatedRecords);
    MdmEntityFilter filter = builder.build();
    return child.getDataProvider().findRecords(filter, securityFilter, true);
  }
}
