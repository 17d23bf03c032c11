/*
 * Enforces a fixed three-tier role model for one two-step draft and publish workflow. The SPI
 * built by createSecuritySpi needs init to be called first. init checks that every configured
 * workflow has the expected consolidation shape, then turns the configured role definitions into
 * three name lists, with admins added to users and users added to viewers. Later checks only test
 * membership in those lists and, for workflow actions, compare step or transition names with the
 * constants. The lists live on the provider, so every SPI it creates shares them and the last init
 * call decides their content.
 */
package com.garnolor.mda.core.config.security;

import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.security.IMdaSecurityProvider;
import com.garnolor.mda.core.security.IMdaSecuritySpi;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Implements the DSL based workflow user permissions provider.
 *
 */
public class MdaDefaultPermissionsProvider implements IMdaSecurityProvider {

    /**
     * These names must equal the workflow, step and transition names in the workflow
     * configuration, or init rejects the configuration.
     */
    private static final String WF_CONSOLIDATION = "consolidation";
    private static final String STEP_DRAFT = "draft";
    private static final String STEP_WAITING_FOR_PUBLISH = "waiting_for_publish";
    private static final String TRANSITION_MOVE_PUBLISH = "move_publish";
    private static final String TRANSITION_RETURN_DRAFT = "return_draft";

    private static final String[] stepArray = {STEP_DRAFT, STEP_WAITING_FOR_PUBLISH};
    private static final List<String> STEPS = Arrays.asList(stepArray);

    private static final String[] transitionArray = {TRANSITION_MOVE_PUBLISH, TRANSITION_RETURN_DRAFT};
    private static final List<String> TRANSITIONS = Arrays.asList(transitionArray);

    /**
     * These are null until init runs. Every check below reads them, so calling a check before init
     * fails with a NullPointerException.
     */
    private List<String> viewRoles, userRoles, adminRoles;

    /**
     * Starts as empty role arrays, so without setRoles every list built in init is empty and every
     * role is denied.
     */
    private MdaDefaultRolesConfig roles = new MdaDefaultRolesConfig();

    /**
     * Returns the roles configuration for the permissions.
     *
     * @return the roles configuration for the permissions.
     */
    public MdaDefaultRolesConfig getRoles() {
        return roles;
    }

    /**
     * Configures the role configuration for the permissions.
     *
     * @param roles permission roles configuration.
     */
    public void setRoles(MdaDefaultRolesConfig roles) {
        this.roles = roles;
    }

    @Override
    public IMdaSecuritySpi createSecuritySpi() {
        return new IMdaSecuritySpi() {

            @Override
            public void init(IMdaWorkflowManager workflows) {

                // Every workflow must be the consolidation workflow, start at draft and have
                // exactly two steps and two transitions. An empty workflow collection passes the
                // check, and only the roles are built.
                for (IMdaWorkflow workflow : workflows.getWorkflows()) {
                    if (!workflow.getName().equals(WF_CONSOLIDATION) ||
                            !workflow.getFirstStep().getName().equals(STEP_DRAFT) ||
                            workflow.getSteps().size() != 2 ||
                            workflow.getTransitions().size() != 2) {
                        throw new RuntimeException("It is not possible use MdaDefaultPermissionsProvider. Mismatch between workflow and permissions.");
                    }

                    // Each step and transition name must also be one of the known constants, so a
                    // renamed step fails here even when the counts match.
                    for (IMdaWfStep step : workflow.getSteps()) {
                        if (!STEPS.contains(step.getName())) {
                            throw new RuntimeException("It is not possible use MdaDefaultPermissionsProvider. Mismatch between workflow and permissions.");
                        }
                    }

                    for (IMdaWfTransition transition : workflow.getTransitions()) {
                        if (!TRANSITIONS.contains(transition.getName())) {
                            throw new RuntimeException("It is not possible use MdaDefaultPermissionsProvider. Mismatch between workflow and permissions.");
                        }
                    }
                }

                // Builds cumulative tiers from each definition's name. For admin [a], user [u] and
                // view [v], adminRoles is [a], userRoles is [u, a] and viewRoles is [v, u, a]. A
                // name listed in several tiers appears more than once, and contains still finds
                // it.
                adminRoles = Arrays.stream(roles.getAdminRoles()).map(role -> role.getName()).collect(Collectors.toList());
                userRoles = Arrays.stream(roles.getUserRoles()).map(role -> role.getName()).collect(Collectors.toList());
                userRoles.addAll(adminRoles);
                viewRoles = Arrays.stream(roles.getViewRoles()).map(role -> role.getName()).collect(Collectors.toList());
                viewRoles.addAll(userRoles);
            }

            @Override
            public boolean canViewColumn(String role, IMdmEntityId entityName, String columnName) {
                return viewRoles.contains(role);
            }

            @Override
            public boolean canEditColumn(String role, IMdmEntityId entityName, String columnName) {
                return userRoles.contains(role);
            }

            @Override
            public boolean canOverrideColumn(String role, IMdmEntityId entityName, String columnName) {
                return userRoles.contains(role);
            }

            @Override
            public MdmRowPermission getRowPermission(String roleName, IMdmEntityId entityName) {
                // Viewers get all rows and any other role gets none; this model has no partial row
                // filtering.
                return viewPermission(roleName) ? new MdmRowPermission(MdmRowPermission.RowPermissionType.ALL) : new MdmRowPermission(MdmRowPermission.RowPermissionType.NONE);
            }

            @Override
            public boolean canViewEntity(String role, IMdmEntityId entityName) {
                return viewPermission(role);
            }

            @Override
            public boolean canViewWfStep(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
                return viewPermission(role);
            }

            @Override
            public boolean canExecuteTransition(String role, IMdaWorkflow workflow, IMdaWfTransition transition) {
                // Moving to publish needs a user-tier role, admins included, and returning to
                // draft needs an admin. Any other transition name is refused. For example, role u
                // may take move_publish but not return_draft.
                if (transition.getName().equals(TRANSITION_MOVE_PUBLISH) && userRoles.contains(role)) {
                    return true;
                }
                if (transition.getName().equals(TRANSITION_RETURN_DRAFT) && adminRoles.contains(role)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean canViewWorkflow(String role, IMdaWorkflow workflow) {
                return viewPermission(role);
            }

            @Override
            public boolean canDiscardDraft(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
                // User-tier roles can discard a draft while it is in the draft step, but only
                // admins can once it waits for publishing. Other step names are refused.
                if (workflowStep.getName().equals(STEP_DRAFT) && userRoles.contains(role)) {
                    return true;
                }
                if (workflowStep.getName().equals(STEP_WAITING_FOR_PUBLISH) && adminRoles.contains(role)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean canPublishDraft(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
                // Admins may publish from any step; no other role can publish.
                if (adminRoles.contains(role)) {
                    return true;
                }
                if (workflowStep.getName().equals(STEP_WAITING_FOR_PUBLISH) && adminRoles.contains(role)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean canCreateIssue(String role, IMdmEntityId entityId) {
                return viewPermission(role);
            }

            @Override
            public boolean canExport(String role, IMdmEntityId entityId) {
                return userRoles.contains(role);
            }

            @Override
            public boolean canPerformOperation(String role, IMdmEntityId entityId, IMdaWfStep workflowStep, IMdaWorkflow workflow, MdaOperationType operationType) {
                // The operation type and entity are not consulted; the decision depends only on
                // the role, the step and the workflow name.
                return overridePermission(role, workflowStep, workflow);
            }

            @Override
            public Collection<String> getMdaRoles() {
                // Returns the viewer list itself, which holds every configured role of all tiers
                // and may list a name more than once.
                return viewRoles;
            }

            @Override
            public boolean canPerformCustomOperation(String role, IMdmEntityId entityName, String actionName) {
                return userRoles.contains(role);
            }

            @Override
            public boolean canPerformAI(String role, MdaAICapatibility capatibility, IMdmEntityId entityName) {
                // Status is open to viewers, update and evaluate to user-tier roles, and restart,
                // init and rule extraction to admins.
                switch (capatibility) {
                    case STATUS:
                        return viewRoles.contains(role);
                    case UPDATE:
                    case EVALUATE:
                        return userRoles.contains(role);
                    case RESTART:
                    case INIT:
                    case EXTRACT_RULE:
                        return adminRoles.contains(role);
                }
                // Reached for any capability not listed in the switch, which is then denied.
                return false;
            }
        };
    }

    private boolean viewPermission(String role) {
        return viewRoles.contains(role);
    }

    /**
     * Admins may operate in any step of the consolidation workflow, and user-tier roles only while
     * the step is draft. For example, role u in waiting_for_publish gets false.
     */
    private boolean overridePermission(String role, IMdaWfStep stepName, IMdaWorkflow workflow) {
        if (workflow.getName().equals(WF_CONSOLIDATION)) {
            if (adminRoles.contains(role)) {
                return true;
            }
            if (stepName.getName().equals(STEP_DRAFT) && userRoles.contains(role)) {
                return true;
            }

            return false;
        }

        return false;
    }
}
