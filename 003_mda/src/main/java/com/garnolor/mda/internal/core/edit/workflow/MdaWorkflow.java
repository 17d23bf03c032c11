/*
 * Defines a workflow by name, steps and transitions, and finds steps and transitions by comparing
 * names in a linear scan. The first step is not a constructor argument: it stays null until
 * setFirstStep is called. Lookups treat an unknown name differently: transitions come back empty,
 * while a step lookup throws.
 */
package com.garnolor.mda.internal.core.edit.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class MdaWorkflow implements IMdaWorkflow {

	private String name;
	private Collection<IMdaWfStep> steps;
	private Collection<IMdaWfTransition> transitions;
	private IMdaWfStep firstStep;

	public MdaWorkflow(String name, Collection<IMdaWfStep> steps, Collection<IMdaWfTransition> transitions) {
		this.name = name;
		this.steps = steps;
		this.transitions = transitions;
	}

	public void setFirstStep(IMdaWfStep firstStep) {
		this.firstStep = firstStep;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IMdaWfStep getFirstStep() {
		return firstStep;
	}

	@Override
	public Collection<IMdaWfTransition> getAllowedTransitions(String stepName) {
		// Collects, in transition order, every transition whose origin step has this name. An
		// unknown or null name gives an empty list.
		ArrayList<IMdaWfTransition> result = new ArrayList<>();
		for (IMdaWfTransition transition : this.transitions) {
			if (transition.getOrigin().getName().equals(stepName))
				result.add(transition);
		}

		return result;
	}

	@Override
	public IMdaWfStep getWorkflowStep(String workflowStep) {
		// Returns the first step with a matching name, so later duplicates are never reached.
		for (IMdaWfStep step : this.steps) {
			if (step.getName().equals(workflowStep))
				return step;
		}
		// No match is an error here, unlike the empty result of getAllowedTransitions.
		throw new RuntimeException("Invalid step name: " + workflowStep + " for workflow name: " + this.getName());
	}

	@Override
	public Collection<IMdaWfStep> getSteps() {
		return steps;
	}

	@Override
	public Collection<IMdaWfTransition> getTransitions() {
		return transitions;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MdaWorkflow)) return false;
		MdaWorkflow that = (MdaWorkflow) o;
		// deepEquals acts like equals for non-array values, so steps are compared by the
		// collection's equals.
		return Objects.equals(name, that.name) &&
				Objects.deepEquals(steps, that.steps) &&
				Objects.equals(transitions, that.transitions) &&
				Objects.equals(firstStep, that.firstStep);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, steps, transitions, firstStep);
	}
}
