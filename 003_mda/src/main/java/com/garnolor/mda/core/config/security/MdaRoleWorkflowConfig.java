/*
 * A role's access to one workflow, matched by name: listed steps can be viewed, with discard and
 * publish flags, and listed transitions can be executed.
 */
package com.garnolor.mda.core.config.security;

public class MdaRoleWorkflowConfig {

	private String name;
	private MdaRoleStepConfig[] steps = new MdaRoleStepConfig[0];
	/**
	 * Empty by default, so no transition is allowed until set.
	 */
	private MdaRoleTransitionConfig[] transitions = new MdaRoleTransitionConfig[0];
	public String getName() {
		return name;
	}
    public void setName(String name) {
		this.name = name;
	}

	public MdaRoleStepConfig[] getSteps() {
		return steps;
	}

    public void setSteps(MdaRoleStepConfig[] steps) {
		this.steps = steps;
	}

	public MdaRoleTransitionConfig[] getTransitions() {
		return transitions;
	}

    public void setTransitions(MdaRoleTransitionConfig[] transitions) {
		this.transitions = transitions;
	}

}
