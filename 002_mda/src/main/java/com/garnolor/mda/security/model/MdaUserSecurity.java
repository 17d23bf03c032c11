/*
 * Wraps one identity together with the site's security engine so callers can ask permission
 * questions without passing the identity each time. Each can… method forwards its arguments to the
 * engine along with the stored identity and returns the engine's answer unchanged. Per-user
 * attributes are read and written through optional user settings, keyed by the identity's name.
 * When no settings were supplied, reads come back empty and writes do nothing.
 */
package com.garnolor.mda.security.model;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.security.IMdaSecurityEngine;
import com.garnolor.mda.core.security.IUserIdentity;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;
import com.garnolor.usersettings.IUserSettings;

import java.util.Collection;
import java.util.Optional;

public class MdaUserSecurity {
	/**
	 * Passed to every engine permission check, and its name is the key used for the user-settings
	 * store.
	 */
	private final IIdentity identity;
	/**
	 * Empty means attribute storage is unavailable: getAttribute then returns empty, and
	 * setAttribute and removeAttribute silently do nothing.
	 */
	private final Optional<IUserSettings> userSettings;
	private final IMdaSecurityEngine securityEngine;

	public MdaUserSecurity(IMdaSite site, IIdentity identity, Optional<IUserSettings> userSettings) {
		// The engine is read from the site once here, and later calls use this reference rather
		// than asking the site again.
		this.securityEngine = site.getSecurityEngine();
		this.identity = identity;
		this.userSettings = userSettings;
	}

	public boolean canViewEntity(IMdmEntityId entityId) {
		return securityEngine.canViewEntity(entityId, getIdentity());
	}

	/**
	 * Hides user settings from the outside.
	 */
	public Optional<String> getAttribute(String name) {
		// Optional.map also turns a null from the store into an empty result, so a missing
		// attribute and missing settings look the same to the caller.
		return userSettings.map(userSettingsInner -> userSettingsInner.get(identity.getName(), name));
	}

	/**
	 * Sets a new attribute with given name and value.
	 */
	public void setAttribute(String name, String value) {
		// Without settings the value is dropped and the caller gets no signal that nothing was
		// stored.
		userSettings.ifPresent(userSettingsInner -> userSettingsInner.set(identity.getName(), name, value));
	}

	/**
	 * Removes an attribute with given name.
	 */
	public void removeAttribute(String name) {
		userSettings.ifPresent(userSettingsInner -> userSettingsInner.remove(identity.getName(), name));
	}

	public boolean canViewColumn(IMdmEntityId entityId, IMdaColumn column) {
		// Only the column's name reaches the engine, so two column objects with the same name get
		// the same answer.
		return canViewColumn(entityId, column.getName());
	}

	public boolean canViewColumn(IMdmEntityId entityName, String columnName) {
		return securityEngine.canViewColumn(entityName, columnName, identity);
	}

	public boolean canEditColumn(IMdmEntityId entityName, String columnName) {
		return securityEngine.canEditColumn(entityName, columnName, identity);
	}

	public boolean canOverrideColumn(IMdmEntityId entityName, String columnName) {
		return securityEngine.canOverrideColumn(entityName, columnName, identity);
	}

	/**
	 * Delegates to the engine's plural getRowPermissions and returns its single MdmRowPermission
	 * as is.
	 */
	public MdmRowPermission getRowPermission(IMdmEntityId entityId) {
		return securityEngine.getRowPermissions(entityId, identity);
	}

	public IIdentity getIdentity() {
		return identity;
	}

	public Collection<String> getIssueAssignees() {
		// The identity is not passed here, so the engine's answer does not vary with the user.
		return securityEngine.getIssueAssignees();
	}

	/**
	 * Asks the engine, not the optional user-settings store, and returns a plain String rather
	 * than an Optional.
	 */
	public String getUserAttribute(String key) {
		return securityEngine.getUserAttribute(identity, key);
	}

	public boolean canViewWfStep(IMdaWorkflow workflow, IMdaWfStep workflowStep) {
		return securityEngine.canViewWfStep(workflow, workflowStep, identity);
	}

	public boolean canExecuteTransition(IMdaWorkflow workflow, IMdaWfTransition transition) {
		return securityEngine.canExecuteTransition(workflow, transition, identity);
	}

	public boolean canViewWorkflow(IMdaWorkflow workflow) {
		return securityEngine.canViewWorkflow(workflow, identity);
	}

	public boolean canDiscardDraft(IMdaWorkflow workflow, IMdaWfStep wfState) {
		return securityEngine.canDiscardDraft(workflow, wfState, identity);
	}

	public boolean canPublishDraft(IMdaWorkflow workflow, IMdaWfStep wfState) {
		return securityEngine.canPublishDraft(workflow, wfState, identity);
	}

	public boolean canCreateIssue(IMdmEntityId entityId) {
		return securityEngine.canCreateIssue(entityId, identity);
	}

	public boolean canExport(IMdmEntityId entityId) {
		return securityEngine.canExport(entityId, identity);
	}

	public boolean canPerform(MdaOperationType type, IMdmEntityId mdmEntityId, IMdaWfStep wfStep, IMdaWorkflow workflow) {
		return securityEngine.canPerformOperation(type, mdmEntityId, wfStep, workflow, identity);
	}

	public IUserIdentity getUserIdentity() {
		// The lookup passes only the identity's name to the engine, not the full identity object.
		return securityEngine.getUserIdentity(identity.getName());
	}

	public boolean canPerformCustomAction(IMdmEntityId entityName, String actionName) {
		return securityEngine.canPerformCustomAction(entityName, actionName, identity);
	}

	public boolean canPerformAI(MdaAICapatibility capatibility, IMdmEntityId entityName) {
		return securityEngine.canPerformAI(capatibility, entityName, identity);
	}
}
