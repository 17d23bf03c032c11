package com.garnolor.mda.internal.core.edit.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;

/**
 * A named step of a workflow. Equality is identity, because the workflow's hash includes its
 * steps.
 */
public class MdaWfStep implements IMdaWfStep {

	private final String name;
	private final IMdaWorkflow workflow;

	public MdaWfStep(String name, IMdaWorkflow workflow) {
		this.name = name;
		this.workflow = workflow;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IMdaWorkflow getWorkflow() {
		return workflow;
	}
}
