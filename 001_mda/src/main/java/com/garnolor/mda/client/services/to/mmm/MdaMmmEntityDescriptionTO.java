/*
 * Service-call result that pairs one entity with its column descriptions. Both are fixed by the
 * constructor and exposed read-only, and the no-argument constructor leaves both null.
 */
package com.garnolor.mda.client.services.to.mmm;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaMmmEntityDescriptionTO extends MdaServiceCallTO {
  private MdaMmmEntityTO entity;

  private MdaMmmColumnTO[] columns;

  public MdaMmmEntityDescriptionTO()  {
  }

  public MdaMmmEntityDescriptionTO(MdaMmmEntityTO entity, MdaMmmColumnTO[] columns) {
    this.entity = entity;
    this.columns = columns;
  }

  public MdaMmmEntityTO getEntity() {
    return entity;
  }

  public MdaMmmColumnTO[] getColumns() {
    return columns;
  }

}
