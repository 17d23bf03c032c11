/*
 * Declares permission checks keyed by a string identifier rather than an identity object. They
 * cover entity and column access, row permission, workflow steps, transitions and drafts, issues,
 * export, operations, custom operations and AI capabilities. init receives the workflow manager.
 * Compared with IMdaSecurityEngine, the identifier comes first in each check.
 */
package com.garnolor.mda.core.security;

import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Collection;

public interface IMdaSecuritySpi {

	/**
	 * Supplies the workflow manager that the workflow-related checks may rely on.
	 */
	public void init(IMdaWorkflowManager workflowManager);

	public boolean canViewEntity(String identifier, IMdmEntityId entity);

	public boolean canViewColumn(String identifier, IMdmEntityId entity, String column);

	public boolean canEditColumn(String identifier, IMdmEntityId entity, String column);

	public boolean canOverrideColumn(String identifier, IMdmEntityId entity, String column);

	public MdmRowPermission getRowPermission(String identifier, IMdmEntityId entity);

	public boolean canViewWfStep(String identifier, IMdaWorkflow workflow, IMdaWfStep step);

	public boolean canExecuteTransition(String identifier, IMdaWorkflow workflow, IMdaWfTransition transition);

	public boolean canViewWorkflow(String identifier, IMdaWorkflow workflow);

	public boolean canDiscardDraft(String identifier, IMdaWorkflow workflow, IMdaWfStep step);

	public boolean canPublishDraft(String identifier, IMdaWorkflow workflow, IMdaWfStep step);

	public boolean canCreateIssue(String identifier, IMdmEntityId entity);

	public boolean canExport(String identifier, IMdmEntityId entity);

	/**
	 * Unlike the engine method, this puts the operation type last, after the entity, step and
	 * workflow.
	 */
	public boolean canPerformOperation(String identifier, IMdmEntityId entity, IMdaWfStep step, IMdaWorkflow workflow, MdaOperationType modificationType);

	/**
	 * Returns role names as plain strings.
	 */
	public Collection<String> getMdaRoles();

	/**
	 * Takes a username where the other checks take an identifier.
	 */
	public boolean canPerformCustomOperation(String username, IMdmEntityId entity, String customActionName);

	public boolean canPerformAI(String identifier, MdaAICapatibility disambijateFieldsCapatibility, IMdmEntityId entity);

}
