/*
 * Holds a transition's name and the step objects it leads from and to, all fixed at construction.
 * It does not override equals or hashCode, so two transitions with the same name and steps are
 * still different objects.
 */
package com.garnolor.mda.internal.core.edit.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;

/**
 * A named transition from an origin step to a target step.
 */
public class MdaWfTransition implements IMdaWfTransition {

	private final String name;
	private final IMdaWfStep origin;
	private final IMdaWfStep target;

	public MdaWfTransition(String name, IMdaWfStep origin, IMdaWfStep target) {
		this.name = name;
		this.origin = origin;
		this.target = target;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IMdaWfStep getOrigin() {
		return origin;
	}

	@Override
	public IMdaWfStep getTarget() {
		return target;
	}
}
