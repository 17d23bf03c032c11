/*
 * Serializable holder for an entity's link and business terms, set only through the constructor.
 * The no-argument constructor leaves both null, so the getters then return null.
 */
package com.garnolor.mda.client.services.to.mmm;

import java.io.Serializable;

public class MdaMmmEntityTO implements Serializable {

  private String link;

  private MdaMmmBusinessTermTO[] businessTerms;

  public MdaMmmEntityTO() {
  }

  public MdaMmmEntityTO(String link,
      MdaMmmBusinessTermTO[] businessTerms) {
    this.link = link;
    this.businessTerms = businessTerms;
  }

  public String getLink() {
    return link;
  }

  public MdaMmmBusinessTermTO[] getBusinessTerms() {
    return businessTerms;
  }

}
