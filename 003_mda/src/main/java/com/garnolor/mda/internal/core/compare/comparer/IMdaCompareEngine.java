/*
 * Supplies the data access MdaComparer needs: turning a view record into an IMdmRecord, finding a
 * relationship's child entity, and choosing the comparison type, which MdaComparer asks for with
 * two nulls at the top level.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.data.IMdaEntityDetailView.IMdaDetailViewRelationship;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;

public interface IMdaCompareEngine<ENTITY extends IMdaEntityBase<ENTITY>,REL extends IMdaRelationshipBase<ENTITY>> {
  IMdmRecord getRecord(IMdaViewDetailRecord viewRecord);
  ENTITY getChild(IMdaDetailViewRelationship<ENTITY,REL> relation);
  MdaDiffRecordType getCompareType(ENTITY child, ENTITY parent);
}
