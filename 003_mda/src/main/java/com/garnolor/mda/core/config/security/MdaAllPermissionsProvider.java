/*
 * Grants every permission to every role. The provider's only method builds a security SPI that
 * holds no state, and each of its checks returns true for any role, entity, column, workflow,
 * step, transition, operation or AI capability without reading its arguments. Row access is always
 * the ALL permission type, and the only role reported is "admin". Since nothing is stored, init is
 * not required, and the methods can be called in any order.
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

import java.util.Collection;
import java.util.Collections;

/**
 * Implements the provider with all user permissions.
 *
 */
public class MdaAllPermissionsProvider implements IMdaSecurityProvider {

    @Override
    public IMdaSecuritySpi createSecuritySpi() {
        // Each call returns a new anonymous SPI instance. None of them holds fields, so separate
        // instances behave the same.
        return new IMdaSecuritySpi() {
            // The workflow manager is ignored: every check is fixed to true, so there is no
            // workflow shape to validate and no role list to build.
            @Override
            public void init(IMdaWorkflowManager workflow) {

            }

            @Override
            public boolean canViewColumn(String role, IMdmEntityId entityName, String columnName) {
                return true;
            }

            @Override
            public boolean canEditColumn(String role, IMdmEntityId entityName, String columnName) {
                return true;
            }

            @Override
            public boolean canOverrideColumn(String role, IMdmEntityId entityName, String columnName) {
                return true;
            }

            @Override
            public MdmRowPermission getRowPermission(String roleName, IMdmEntityId entityName) {
                // Each call creates a fresh row permission of type ALL, so callers never get a
                // shared instance from this method.
                return new MdmRowPermission(MdmRowPermission.RowPermissionType.ALL);
            }

            @Override
            public boolean canViewEntity(String role, IMdmEntityId entityName) {
                return true;
            }

            @Override
            public boolean canViewWfStep(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
                return true;
            }

            @Override
            public boolean canExecuteTransition(String role, IMdaWorkflow workflow, IMdaWfTransition transition) {
                return true;
            }

            @Override
            public boolean canViewWorkflow(String role, IMdaWorkflow workflow) {
                return true;
            }

            @Override
            public boolean canDiscardDraft(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
                return true;
            }

            @Override
            public boolean canPublishDraft(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
                return true;
            }

            @Override
            public boolean canCreateIssue(String role, IMdmEntityId entityId) {
                return true;
            }

            @Override
            public boolean canExport(String role, IMdmEntityId entityId) {
                return true;
            }

            // Every operation type is allowed whatever the entity, workflow and step passed in.
            // None of the arguments is dereferenced, so nulls pass as well.
            @Override
            public boolean canPerformOperation(String role, IMdmEntityId entityId, IMdaWfStep workflowStep, IMdaWorkflow workflow, MdaOperationType operationType) {
                return true;
            }

            @Override
            public Collection<String> getMdaRoles() {
                // Reports a single role named "admin". The set comes from Collections.singleton,
                // so it is immutable and callers cannot add roles to it.
                return Collections.singleton("admin");
            }

            @Override
            public boolean canPerformCustomOperation(String role, IMdmEntityId entityName, String actionName) {
                return true;
            }

            @Override
            public boolean canPerformAI(String role, MdaAICapatibility type, IMdmEntityId entityName) {
                return true;
            }
        };
    }
}
