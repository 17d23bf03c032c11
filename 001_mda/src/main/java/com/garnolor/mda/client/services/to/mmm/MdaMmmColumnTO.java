/*
 * Serializable holder describing one column by its name, label, link and an array of business
 * terms. All four are set only through the constructor and read back through getters, and the
 * array is stored and returned by reference rather than copied.
 */
package com.garnolor.mda.client.services.to.mmm;

import java.io.Serializable;

public class MdaMmmColumnTO implements Serializable {
  private String columnName;

  private String label;

  private String link;

  private MdaMmmBusinessTermTO[] businessTerms;

  public MdaMmmColumnTO() {
  }

  public MdaMmmColumnTO(String columnName, String label, String link,
      MdaMmmBusinessTermTO[] businessTerms) {
    this.columnName = columnName;
    this.label = label;
    this.link = link;
    this.businessTerms = businessTerms;
  }

  public String getColumnName() {
    return columnName;
  }

  public String getLabel() {
    return label;
  }

  public String getLink() {
    return link;
  }

  public MdaMmmBusinessTermTO[] getBusinessTerms() {
    return businessTerms;
  }

}
