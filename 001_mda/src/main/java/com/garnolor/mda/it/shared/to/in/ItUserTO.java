package com.garnolor.mda.it.shared.to.in;

import java.io.Serializable;

/**
 * Data transfer object which contains the name of a user acting on an issue.
 */
public class ItUserTO implements Serializable {

  private String name;

  /**
   * Default constructor.
   */
  public ItUserTO() {
  }

  public ItUserTO(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
