/*
 * Carries one business term from the metadata catalog: its name, its display label and the link to
 * the term, as strings set by the three-argument constructor or the setters.
 */
package com.garnolor.mda.client.services.to.mmm;

import java.io.Serializable;

/**
 * A business term from the metadata catalog, with its link.
 */
public class MdaMmmBusinessTermTO implements Serializable {

  private String name;

  private String label;

  /**
   * The link is kept as a plain string; nothing here checks its form.
   */
  private String link;

  public MdaMmmBusinessTermTO() {
  }

  public MdaMmmBusinessTermTO(String name, String label, String link) {
    this.name = name;
    this.label = label;
    this.link = link;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }
}
