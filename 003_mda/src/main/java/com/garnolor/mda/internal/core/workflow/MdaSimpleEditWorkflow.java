/*
 * Supplies one fixed edit workflow named def with three steps: draft, waiting for supervisor and
 * waiting for publish. Records move forward from draft to supervisor to publish, and either later
 * step can send them back to draft. Everything is static, so every instance of this manager
 * returns the same workflow object.
 */
package com.garnolor.mda.internal.core.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.internal.core.edit.workflow.MdaWfStep;
import com.garnolor.mda.internal.core.edit.workflow.MdaWfTransition;
import com.garnolor.mda.internal.core.edit.workflow.MdaWorkflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MdaSimpleEditWorkflow implements IMdaWorkflowManager {

	private final static String WF_NAME = "def";

	private final static String DRAFT = "draft";
	private final static String WAITING_FOR_SUPERVISOR = "waiting_for_supervisor";
	private final static String WAITING_FOR_PUBLISH = "waiting_for_publish";

	private final static ArrayList<IMdaWfTransition> transitions = new ArrayList<>();
	private final static ArrayList<IMdaWfStep> steps = new ArrayList<>();

	private final static MdaWorkflow worflow = new MdaWorkflow(WF_NAME, steps, transitions);

	private final static MdaWfStep stepDraft = new MdaWfStep(DRAFT, worflow);
	private final static MdaWfStep stepSupervisor = new MdaWfStep(WAITING_FOR_SUPERVISOR, worflow);
	private final static MdaWfStep stepPublish = new MdaWfStep(WAITING_FOR_PUBLISH, worflow);

	private final static MdaWfTransition tranReturn = new MdaWfTransition("return", stepSupervisor, stepDraft);

	private final static MdaWfTransition tranMoveSupervisor = new MdaWfTransition("move_supervisor", stepDraft,
			stepSupervisor);

	private final static MdaWfTransition transMovePublish = new MdaWfTransition("move_publish", stepSupervisor,
			stepPublish);
	private final static MdaWfTransition transBack = new MdaWfTransition("return_edit", stepPublish, stepDraft);

	static {
		// Static initializers execute in textual order, so this block runs only after the lists,
		// the workflow, the steps and the transitions above exist. It fills the lists the workflow
		// was built with and makes draft the first step.
		transitions.add(tranReturn);
		transitions.add(tranMoveSupervisor);
		transitions.add(transMovePublish);
		transitions.add(transBack);

		steps.add(stepDraft);
		steps.add(stepSupervisor);
		steps.add(stepPublish);

		worflow.setFirstStep(stepDraft);
	}

	@Override
	public Collection<IMdaWorkflow> getWorkflows() {
		// Returns an immutable one-element collection that holds the shared workflow.
		return Collections.singleton(worflow);
	}

	@Override
	public IMdaWorkflow getWorkflow(String workflowId) {
		// workflowId must not be null, since equals is called on it; any name other than def
		// yields null.
		if (!workflowId.equals(WF_NAME)) {
			return null;
		}
		return worflow;
	}

}
