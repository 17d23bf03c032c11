/*
 * Pairs a row identifier with its display label, and both can be replaced through setters.
 * Equality covers the identifier and the label together, so the same row carrying two different
 * labels gives two unequal objects.
 */
package com.garnolor.mda.client.services.to.rowlabel;

import java.io.Serializable;
import java.util.Objects;

public class EntityRowLabelTO implements Serializable {

  private static final long serialVersionUID = 3970958379161793797L;

  private EntityRowIdTO entityRowIdTO;
  private String label;

  public EntityRowLabelTO() {}

  public EntityRowLabelTO(EntityRowIdTO entityRowIdTO, String label) {
    this.entityRowIdTO = entityRowIdTO;
    this.label = label;
  }

  public EntityRowIdTO getEntityRowIdTO() {
    return entityRowIdTO;
  }

  public void setEntityRowIdTO(EntityRowIdTO entityRowIdTO) {
    this.entityRowIdTO = entityRowIdTO;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EntityRowLabelTO)) {
      return false;
    }
    EntityRowLabelTO that = (EntityRowLabelTO) o;
    // The row part is compared through EntityRowIdTO.equals, and a null field matches only another
    // null field.
    return Objects.equals(this.entityRowIdTO, that.entityRowIdTO) && Objects.equals(this.label, that.label);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so the hash stays consistent with it.
    return Objects.hash(entityRowIdTO, label);
  }
}
