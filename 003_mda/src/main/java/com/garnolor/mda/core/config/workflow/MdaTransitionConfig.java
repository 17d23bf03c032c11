package com.garnolor.mda.core.config.workflow;

/**
 * POJO class used to hold configuration of a transition. Origin and target are step names.
 */
public class MdaTransitionConfig {

  private String name;
  private String origin;
  private String target;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOrigin() {
    return origin;
  }

  public void setOrigin(String origin) {
    this.origin = origin;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }
}
