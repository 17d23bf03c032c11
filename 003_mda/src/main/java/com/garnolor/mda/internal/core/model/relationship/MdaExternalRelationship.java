/*
 * Adapts an external relationship from the nme model to the mda interface and pairs it with
 * already built parent and child mda entities. The name comes from the wrapped relationship on
 * each call. getData fetches from the wrapped relationship and turns its checked NmeException into
 * an unchecked one. It converts the returned records eagerly into mda records. The result it
 * builds reads the total count and error message from the underlying result each time they are
 * asked for.
 */
package com.garnolor.mda.internal.core.model.relationship;

import com.garnolor.mda.core.data.record.IMdaExternalDataResult;
import com.garnolor.mda.core.data.record.IMdaExternalRecord;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.model.INmeMasterExternalRelationship;
import com.garnolor.nme.core.model.trans.INmeExternalDataResult;
import com.garnolor.nme.core.model.trans.INmeExternalMasterRecord;

import java.util.ArrayList;
import java.util.Collection;

public class MdaExternalRelationship implements IMdaExternalRelationship {

  private final INmeMasterExternalRelationship relationship;
  private final IMdaMasterEntity parentEntity;
  private final IMdaMasterEntity childEntity;

  public MdaExternalRelationship(INmeMasterExternalRelationship relationship, IMdaMasterEntity parentEntity, IMdaMasterEntity childEntity) {
    this.relationship = relationship;
    this.parentEntity = parentEntity;
    this.childEntity = childEntity;
  }

  @Override
  public String getName() {
    return relationship.getName();
  }

  @Override
  public IMdaMasterEntity getParent() {
    return parentEntity;
  }

  @Override
  public IMdaMasterEntity getChild() {
    return childEntity;
  }

  @Override
  public IMdaExternalDataResult getData(long masterEntityId, int maxRelatedRows) {
    INmeExternalDataResult data = null;
    try {
      data = relationship.getData(masterEntityId, maxRelatedRows);
    } catch (NmeException e) {
      // The wrapped call throws a checked exception that getData's signature does not declare, so
      // it is rethrown unchecked with the cause kept.
      throw new RuntimeException(e);
    }
    // The converted list is built once here. Every call to the returned result's getRecords gives
    // back this same collection.
    Collection<IMdaExternalRecord> records = new ArrayList<>();
    Collection<INmeExternalMasterRecord> nmeRecords = data.getRecords();
    for (INmeExternalMasterRecord nmeRecord : nmeRecords) {
      records.add(createRecord(nmeRecord));
    }
    // data is assigned inside the try block, so it is not effectively final and cannot be captured
    // by the anonymous class. This copy can.
    INmeExternalDataResult finalData = data;
    return new IMdaExternalDataResult() {
      @Override
      public Collection<IMdaExternalRecord> getRecords() {
        return records;
      }

      @Override
      public long getTotalCount() {
        return finalData.getTotalCount();
      }

      @Override
      public String getErrorMessage() {
        return finalData.getErrorMessage();
      }
    };
  }

  private IMdaExternalRecord createRecord(INmeExternalMasterRecord nmeRecord) {
    // Each created record forwards every value request to the nme record's getValue, so no values
    // are copied.
    return nmeRecord::getValue;
  }
}
