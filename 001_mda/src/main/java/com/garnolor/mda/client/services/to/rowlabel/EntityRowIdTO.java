/*
 * Identifies a single row by pairing an entity identifier with a row identifier, and both can be
 * replaced through setters. Equality and hash code combine both parts, so an instance works as a
 * map key or set member only while neither part is changed after it is stored.
 */
package com.garnolor.mda.client.services.to.rowlabel;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identifies one row to be labeled.
 */
public class EntityRowIdTO implements Serializable {

  private static final long serialVersionUID = 3269278200900516309L;
  private MdaEntityIdTO entity;
  private IdTO idTO;

  public EntityRowIdTO() {
  }

  public EntityRowIdTO(MdaEntityIdTO entity, IdTO idTO) {
    this.entity = entity;
    this.idTO = idTO;
  }

  public void setEntity(MdaEntityIdTO entity) {
    this.entity = entity;
  }

  public MdaEntityIdTO getEntity() {
    return entity;
  }

  public void setIdTO(IdTO idTO) {
    this.idTO = idTO;
  }

  public IdTO getIdTO() {
    return idTO;
  }

  @Override
  public String toString() {
    return "EntityRowId{" +
        "entity=" + entity +
        ", idTO=" + idTO +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof EntityRowIdTO)) {
      return false;
    }
    EntityRowIdTO that = (EntityRowIdTO) o;
    // Objects.equals treats two null parts as equal, so two instances built with the no-argument
    // constructor compare equal.
    return Objects.equals(this.entity, that.entity) && Objects.equals(this.idTO, that.idTO);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the two fields compared in equals, and accepts nulls, so equal objects always
    // get equal hashes.
    return Objects.hash(entity, idTO);
  }
}
