package com.garnolor.mda.it.shared.to.in;

import java.io.Serializable;

/**
 * Data transfer object which contains the severity of an issue: its id and label.
 */
public class ItSeverityTO implements Serializable {

  private int id;
  private String label;

  /**
   * Default constructor.
   */
  public ItSeverityTO() {
  }

  public ItSeverityTO(int id, String label) {
    this.id = id;
    this.label = label;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
