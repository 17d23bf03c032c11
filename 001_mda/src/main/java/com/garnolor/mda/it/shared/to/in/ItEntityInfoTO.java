/*
 * One entity reference paired with an id, used as an element of ItEntityInfoArrayTO.
 */
package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

import java.io.Serializable;

/**
 * Data transfer object which contains info about entity.
 *
 */
public class ItEntityInfoTO implements Serializable {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = -812010368323538844L;

  /**
   * Boxed Long, so the id can be null, unlike the primitive instance id in ItIssueInstanceIdTO.
   */
  private Long id;
  private MdaEntityIdTO entity;

  public ItEntityInfoTO() {
  }

  public ItEntityInfoTO(Long id, MdaEntityIdTO entity) {
    this.id = id;
    // Goes through the setter, which only assigns, so the result is the same as a direct
    // assignment.
    this.setEntity(entity);

  }

  public Long getId() {
    return id;
  }

  public MdaEntityIdTO getEntity() {
    return entity;
  }

  public void setEntity(MdaEntityIdTO entity) {
    this.entity = entity;
  }
}
