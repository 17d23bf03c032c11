/*
 * Declares the permission checks asked of the security layer, each taking the caller as an
 * IIdentity. They cover entity and column visibility, column edit and override, row permissions,
 * workflow, step and transition access, draft discard and publish, issue creation, export,
 * operations, custom actions and AI capabilities. It also resolves users by name, reads user
 * attributes, lists issue assignees and exposes an internal JWT generator.
 */
package com.garnolor.mda.core.security;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Collection;

public interface IMdaSecurityEngine {

	public Collection<String> getIssueAssignees();

	public String getUserAttribute(IIdentity identity, String attributeId);

	public boolean canViewEntity(IMdmEntityId entity, IIdentity identity);

	public boolean canViewColumn(IMdmEntityId entity, String column, IIdentity identity);

	public boolean canEditColumn(IMdmEntityId entity, String column, IIdentity identity);

	public boolean canOverrideColumn(IMdmEntityId entity, String column, IIdentity identity);

	/**
	 * Returns an MdmRowPermission value rather than a yes or no answer.
	 */
	public MdmRowPermission getRowPermissions(IMdmEntityId entity, IIdentity identity);

	public boolean canViewWfStep(IMdaWorkflow workflow, IMdaWfStep step, IIdentity identity);

	public boolean canExecuteTransition(IMdaWorkflow workflow, IMdaWfTransition transition, IIdentity identity);

	public boolean canViewWorkflow(IMdaWorkflow workflow, IIdentity identity);

	public boolean canDiscardDraft(IMdaWorkflow workflow, IMdaWfStep step, IIdentity identity);

	public boolean canPublishDraft(IMdaWorkflow workflow, IMdaWfStep step, IIdentity identity);

	public boolean canCreateIssue(IMdmEntityId entity, IIdentity identity);

	public boolean canExport(IMdmEntityId entity, IIdentity identity);

	/**
	 * Checks one operation type against an entity together with the workflow step and workflow it
	 * applies to.
	 */
	public boolean canPerformOperation(MdaOperationType modificationType, IMdmEntityId entity, IMdaWfStep step, IMdaWorkflow workflow, IIdentity identity);

	public IUserIdentity getUserIdentity(String username);

	public boolean canPerformCustomAction(IMdmEntityId entity, String customActionName, IIdentity identity);

	public IMdmInternalJwtGenerator getMdmJwtGenerator();

	/**
	 * Takes the AI capability to check first, then the entity and identity.
	 */
	public boolean canPerformAI(MdaAICapatibility disambijateFieldsCapatibility, IMdmEntityId entity, IIdentity identity);

}
