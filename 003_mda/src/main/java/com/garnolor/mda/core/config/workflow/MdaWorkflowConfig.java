package com.garnolor.mda.core.config.workflow;

/**
 * POJO class used to hold configuration of a workflow.
 */
public class MdaWorkflowConfig {

  /**
   * The name is the key in MdaWorkflowProvider's map, so a later workflow with the same name
   * replaces an earlier one.
   */
  private String name;
  /**
   * Steps and transitions start as empty arrays so a workflow with neither configured iterates as
   * empty. The setters store whatever they get, so a null passed in reaches the getters.
   */
  private MdaStepConfig [] steps = new MdaStepConfig[0];
  private MdaTransitionConfig [] transitions = new MdaTransitionConfig[0];

  /**
   * Returns name of workflow. This name distinguishes workflows from one another.
   * @return Name of the workflow.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets name of the workflow.
   * @param name Name of the workflow.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns array of steps, that this workflow consists of.
   * @return Array of steps if any, otherwise empty array.
   */
  public MdaStepConfig[] getSteps() {
    return steps;
  }

  /**
   * Sets array of steps, that this workflow consists of.
   * @param steps Array of steps if any, otherwise empty array.
   */
  public void setSteps(MdaStepConfig[] steps) {
    this.steps = steps;
  }

  /**
   * Returns array of transitions between steps.
   * @return Array of transitions if any, otherwise empty array.
   */
  public MdaTransitionConfig[] getTransitions() {
    return transitions;
  }

  /**
   * Sets array of transitions between steps.
   * @param transitions Array of transitions if any, otherwise empty array.
   */
  public void setTransitions(MdaTransitionConfig[] transitions) {
    this.transitions = transitions;
  }
}
