/*
 * Builds workflow managers from a bean of workflow configurations. createWorkflow passes the
 * current bean to a new inner Workflow. Its constructor turns each MdaWorkflowConfig into an
 * MdaWorkflow in two passes: first the steps, checking that exactly one is marked first, then the
 * transitions, whose origin and target names are matched against those steps. All checks run
 * during construction, so a bad configuration makes createWorkflow throw RuntimeException. Each
 * call rebuilds every workflow from the bean as it is at that moment.
 */
package com.garnolor.mda.core.config.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.internal.core.edit.workflow.MdaWfStep;
import com.garnolor.mda.internal.core.edit.workflow.MdaWfTransition;
import com.garnolor.mda.internal.core.edit.workflow.MdaWorkflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link IMdaWorkflowProvider} which creates workflows from its configuration.
 */
public class MdaWorkflowProvider implements IMdaWorkflowProvider {

  /**
   * Starts as a config with an empty workflow array, so an unconfigured provider yields a manager
   * with no workflows rather than failing.
   */
  private MdaXmlWorkflowProviderConfig workflowBean = new MdaXmlWorkflowProviderConfig();

  public MdaXmlWorkflowProviderConfig getWorkflowBean() {
    return workflowBean;
  }

  public void setWorkflowBean(MdaXmlWorkflowProviderConfig workflowBean) {
    this.workflowBean = workflowBean;
  }

  @Override
  public IMdaWorkflowManager createWorkflow() {
    return new Workflow(workflowBean);
  }

  private class Workflow implements IMdaWorkflowManager {

    /**
     * Keyed by workflow name; HashMap keeps no order, so getWorkflows returns workflows in no set
     * order.
     */
    Map<String, IMdaWorkflow> workflows = new HashMap<>();

    Workflow(MdaXmlWorkflowProviderConfig workflowBean) {
      for (MdaWorkflowConfig workflow: workflowBean.getWorkflows()) {
        ArrayList<IMdaWfStep> steps = new ArrayList<>();
        ArrayList<IMdaWfTransition> transitions = new ArrayList<>();
        IMdaWfStep firstStep = null;
        // The workflow is created before its steps because each step is built with a reference to
        // it; the step and transition lists handed to it are filled afterwards.
        MdaWorkflow mdaWorkflow = new MdaWorkflow(workflow.getName(), steps, transitions);
        for (MdaStepConfig step : workflow.getSteps()) {
          IMdaWfStep newStep = createStep(step, mdaWorkflow);
          steps.add(newStep);
          if (step.isFirst()) {
            // A second step flagged first is rejected; for example, if steps A and B are both
            // first, the check fails on B and the message names the workflow.
            if (firstStep != null) {
              throw new RuntimeException("There is more than one first step in workflow: " + workflow.getName());
            }
            firstStep = newStep;
            mdaWorkflow.setFirstStep(firstStep);
          }
        }
        // A workflow with no steps, or with none flagged first, is rejected here, before any
        // transition is built.
        if (firstStep == null) {
          throw new RuntimeException("Missing first step in workflow: " + workflow.getName());
        }
        // Transitions are built only after every step exists, since createTransition looks up
        // origin and target by name; with steps A and B, a transition from A to B gets those two
        // step objects.
        for (MdaTransitionConfig transition : workflow.getTransitions()) {
          transitions.add(createTransition(transition, mdaWorkflow));
        }

        // A later config that reuses an earlier workflow name replaces that workflow, because put
        // overwrites the entry.
        workflows.put(workflow.getName(), mdaWorkflow);
        workflow.getTransitions();
      }
    }

    @Override
    public Collection<IMdaWorkflow> getWorkflows() {
      return workflows.values();
    }

    @Override
    public IMdaWorkflow getWorkflow(String workflowId) {
      // Returns null for an unknown id, as HashMap.get does.
      return workflows.get(workflowId);
    }

    private IMdaWfStep createStep (MdaStepConfig stepConfig, IMdaWorkflow mdaWorkflow) {
      return new MdaWfStep(stepConfig.getName(), mdaWorkflow);
    }

    private IMdaWfTransition createTransition (MdaTransitionConfig transitionConfig, MdaWorkflow mdaWorkflow) {
      return new MdaWfTransition(transitionConfig.getName(),
                                 findStep(mdaWorkflow, transitionConfig.getOrigin()),
                                 findStep(mdaWorkflow, transitionConfig.getTarget()));
    }

    /**
     * Does a linear, case-sensitive scan by name. If step names repeat, the first in step order
     * wins. A name with no match throws RuntimeException; for example, a transition targeting C
     * when only A and B exist.
     */
    private IMdaWfStep findStep (MdaWorkflow mdaWorkflow, String name) {
      for (IMdaWfStep step: mdaWorkflow.getSteps()) {
        if (step.getName().equals(name)) {
          return step;
        }
      }
      throw new RuntimeException("Step does not exist in configuration of transition: " + name);
    }
  }
}
