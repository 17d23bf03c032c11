/*
 * Answers permission checks by passing them to a wrapped security SPI, and keeps two kinds of
 * answer in caches that the given CacheMediator manages. Whether a role can view an entity is
 * cached as a Boolean. Column access is cached as one MdaColumnPermission per role, entity and
 * column. canViewColumn, canEditColumn and canOverrideColumn all read that single cached value.
 * Every other check goes straight to the delegate each time.
 */
package com.garnolor.mda.internal.core.security;

import com.garnolor.dqc.commons.cache.CacheMediator;
import com.garnolor.dqc.commons.cache.MapCache;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.security.IMdaSecuritySpi;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Collection;

/**
 * {@link IMdaSecuritySpi} implementation to calculate and cache security permissions.
 */
public class MdaCachedSecuritySpi implements IMdaSecuritySpi {

	/**
	 * Wrapped SPI that supplies all real decisions; both caches call back into it from their
	 * calculateValue methods when they need a value.
	 */
	private final IMdaSecuritySpi delegate;
	private final ColumnPermissionCache columnPermissionCache;
	private final EntityViewPermissionCache entityViewPermissionCache;

	/**
	 * Both caches are built on the same mediator, so whatever that mediator does to its caches
	 * applies to entity-view and column answers alike.
	 */
	public MdaCachedSecuritySpi(IMdaSecuritySpi delegate, CacheMediator mediator) {
		this.delegate = delegate;
		this.columnPermissionCache = new ColumnPermissionCache(mediator);
		this.entityViewPermissionCache = new EntityViewPermissionCache(mediator);
	}

	@Override
	public void init(IMdaWorkflowManager workflow) {
		this.delegate.init(workflow);
	}

	@Override
	public boolean canViewEntity(String role, IMdmEntityId entityId) {
		// Only the first request for a role and entity pair reaches the delegate; later requests
		// with the same key are served from the cache.
		return this.entityViewPermissionCache.getValue(role, entityId);
	}

	@Override
	public boolean canViewWfStep(String role, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
		return this.delegate.canViewWfStep(role, workflow, workflowStep);
	}

	@Override
	public boolean canExecuteTransition(String role, IMdaWorkflow workflow, IMdaWfTransition transition) {
		return this.delegate.canExecuteTransition(role, workflow, transition);
	}

	@Override
	public boolean canViewWorkflow(String role, IMdaWorkflow workflow) {
		return this.delegate.canViewWorkflow(role, workflow);
	}

	@Override
	public boolean canDiscardDraft(String role, IMdaWorkflow workflow, IMdaWfStep currentWfStep) {
		return this.delegate.canDiscardDraft(role, workflow, currentWfStep);
	}

	@Override
	public boolean canPublishDraft(String role, IMdaWorkflow workflow, IMdaWfStep currentWfStep) {
		return this.delegate.canPublishDraft(role, workflow, currentWfStep);
	}

	@Override
	public boolean canCreateIssue(String role, IMdmEntityId entityId) {
		return this.delegate.canCreateIssue(role, entityId);
	}

	@Override
	public boolean canExport(String role, IMdmEntityId entityId) {
		return this.delegate.canExport(role, entityId);
	}

	@Override
	public Collection<String> getMdaRoles() {
		return this.delegate.getMdaRoles();
	}

	@Override
	public boolean canPerformOperation(String role, IMdmEntityId entityId, IMdaWfStep currentWorkflowStep, IMdaWorkflow workflow,
		MdaOperationType operationType) {
		return this.delegate.canPerformOperation(role, entityId, currentWorkflowStep, workflow, operationType);
	}

	@Override
	public boolean canViewColumn(String role, IMdmEntityId entityName, String columnName) {
		// Anything but NONE counts as viewable, so a role with edit or override rights can view
		// the column even if the delegate's canViewColumn would return false.
		MdaColumnPermission columnPermission = this.columnPermissionCache.getValue(role, entityName, columnName);
		return columnPermission != MdaColumnPermission.NONE;
	}

	@Override
	public boolean canEditColumn(String role, IMdmEntityId entityName, String columnName) {
		MdaColumnPermission columnPermission = this.columnPermissionCache.getValue(role, entityName, columnName);
		// EDIT alone or WRITE (edit plus override) allows editing; OVERRIDE and READ do not.
		return columnPermission == MdaColumnPermission.WRITE || columnPermission == MdaColumnPermission.EDIT;
	}

	@Override
	public boolean canOverrideColumn(String role, IMdmEntityId entityName, String columnName) {
		MdaColumnPermission columnPermission = this.columnPermissionCache.getValue(role, entityName, columnName);
		// Mirrors canEditColumn: OVERRIDE alone or WRITE allows overriding.
		return columnPermission == MdaColumnPermission.WRITE || columnPermission == MdaColumnPermission.OVERRIDE;
	}

	@Override
	public MdmRowPermission getRowPermission(String roleName, IMdmEntityId entityName) {
		return this.delegate.getRowPermission(roleName, entityName);
	}

	@Override
	public boolean canPerformCustomOperation(String roleName, IMdmEntityId entityName, String customOperation) {
		return this.delegate.canPerformCustomOperation(roleName, entityName, customOperation);
	}

	@Override
	public boolean canPerformAI(String roleName, MdaAICapatibility aiType, IMdmEntityId entityName) {
		return delegate.canPerformAI(roleName, aiType, entityName);
	}

	/**
	 * One value sums up the three column checks: WRITE means edit and override, EDIT and OVERRIDE
	 * mean just one of them, READ means view only, NONE means no access.
	 */
	public enum MdaColumnPermission {
		READ,
		WRITE,
		OVERRIDE,
		EDIT,
		NONE
	}

	private abstract class StringKeyCache<T> extends MapCache<String, T> {

		protected StringKeyCache(CacheMediator mediator) {
			super(mediator);
		}

		/**
		 * Joins the parameters' toString values with underscores and writes null as an empty
		 * segment. For example, role "admin", an entity id whose toString is "E" and column
		 * "price" give "admin_E_price", and ("r", null, "c") gives "r__c".
		 */
		@Override
		protected String getKey(Object... params) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (Object o : params) {
				if (!first) {
					sb.append("_");
				}
				sb.append(o != null ? o.toString() : "");
				first = false;
			}
			return sb.toString();
		}
	}

	private class EntityViewPermissionCache extends StringKeyCache<Boolean> {

		EntityViewPermissionCache(CacheMediator mediator) {
			super(mediator);
		}

		@Override
		protected Boolean calculateValue(Object... keyValues) {
			// Reads role, entity id and column by position, so the argument order used by getValue
			// in canViewEntity and the column methods must stay the same as here.
			String role = (String) keyValues[0];
			IMdmEntityId entityId = (IMdmEntityId) keyValues[1];

			return MdaCachedSecuritySpi.this.delegate.canViewEntity(role, entityId);
		}
	}

	private class ColumnPermissionCache extends StringKeyCache<MdaColumnPermission> {

		ColumnPermissionCache(CacheMediator mediator) {
			super(mediator);
		}

		@Override
		protected MdaColumnPermission calculateValue(Object... keyValues) {
			String role = (String) keyValues[0];
			IMdmEntityId entityId = (IMdmEntityId) keyValues[1];
			String columnName = (String) keyValues[2];

			// Both edit and override are always asked of the delegate, because WRITE needs both
			// answers.
			boolean edit = MdaCachedSecuritySpi.this.delegate.canEditColumn(role, entityId, columnName);
			boolean override = MdaCachedSecuritySpi.this.delegate.canOverrideColumn(role, entityId, columnName);

			if (edit && override) {
				return MdaColumnPermission.WRITE;
			} else if (edit) {
				return MdaColumnPermission.EDIT;
			} else if (override) {
				return MdaColumnPermission.OVERRIDE;
			}

			// The delegate's view check runs only when neither edit nor override was granted,
			// because either of those already yields a permission above READ.
			boolean view = MdaCachedSecuritySpi.this.delegate.canViewColumn(role, entityId, columnName);
			if (view) {
				return MdaColumnPermission.READ;
			}

			return MdaColumnPermission.NONE;
		}
	}
}
