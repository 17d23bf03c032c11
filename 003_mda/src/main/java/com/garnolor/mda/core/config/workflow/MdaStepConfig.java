package com.garnolor.mda.core.config.workflow;

/**
 * POJO class used to hold configuration of a workflow step.
 */
public class MdaStepConfig {

  private String name;
  /**
   * Exactly one step of a workflow must be marked first.
   */
  private boolean first = false;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isFirst() {
    return first;
  }

  public void setFirst(boolean first) {
    this.first = first;
  }
}
