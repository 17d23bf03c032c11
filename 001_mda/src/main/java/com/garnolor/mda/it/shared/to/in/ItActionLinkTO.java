/*
 * Pairs an entity reference with an array of long ids, and serves as the link inside
 * ItOpenActionTO.
 */
package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

import java.io.Serializable;
import java.util.Arrays;

public class ItActionLinkTO implements Serializable {
  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = 1510162045840804824L;

  private MdaEntityIdTO entity;
  private long[] entityId;

  public ItActionLinkTO() {
  }

  /**
   * The array is stored as passed and not copied, so the caller and this object share the same
   * array.
   */
  public ItActionLinkTO(MdaEntityIdTO entity, long[] entityId) {
    this.entity = entity;
    this.entityId = entityId;
  }

  public MdaEntityIdTO getEntity() {
    return entity;
  }

  /**
   * Returns the same field as getEntityId, so both names give the identical array.
   */
  public long[] getEntityIds() {
    return entityId;
  }

  public long[] getEntityId() {
    return entityId;
  }

  public void setEntityId(long[] entityId) {
    this.entityId = entityId;
  }

  public void setEntity(MdaEntityIdTO entity) {
    this.entity = entity;
  }

  @Override
  public String toString() {
    return "ItActionLinkTO [entity=" + entity + ", entityId=" + Arrays.toString(entityId) + "]";
  }
}
