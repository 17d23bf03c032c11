/*
 * Answers a role's permission questions from a tree of role configuration held in rolesBean:
 * roles, their workflows with steps and transitions, and per-layer entities with columns and
 * workflow steps. createSecuritySpi returns an anonymous SPI. Its init checks the workflow, step
 * and transition names that the roles' workflow sections and their instance and master layer
 * entities refer to, and throws on the first unknown one. The query methods walk the tree by name
 * and answer false, empty or NONE as soon as any link is missing. The SPI reads the provider's
 * current rolesBean on each call, so setRolesBean has to come before init for the new roles to be
 * checked.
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
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MdaPermissionsProvider implements IMdaSecurityProvider {

	/**
	 * Starts empty, so until setRolesBean is called every check answers false or NONE and
	 * getMdaRoles is empty.
	 */
	private MdaXmlRolesProviderConfig rolesBean = new MdaXmlRolesProviderConfig();

	@Override
	public IMdaSecuritySpi createSecuritySpi() {
		return new IMdaSecuritySpi() {
			@Override
			public void init(IMdaWorkflowManager workflow) {
				MdaRoleConfig[] roles = rolesBean.getRoles();
				for (MdaRoleConfig role : roles) {
					for (MdaRoleWorkflowConfig workflowConfig : role.getWorkflows()) {
						// The workflow is checked before its steps and transitions because those
						// checks call getWorkflow(...).getSteps() or getTransitions() directly and
						// would hit a NullPointerException on an unknown workflow instead of this
						// descriptive error.
						checkWorkflowName(workflowConfig.getName(), workflow, role);
						
						for (MdaRoleStepConfig step : workflowConfig.getSteps()) {
							checkStepName(step.getName(), workflowConfig.getName(), workflow, role);
						}
						
						for (MdaRoleTransitionConfig transition : workflowConfig.getTransitions()) {
							checkTransitionName(transition.getName(), workflowConfig.getName(), workflow, role);
						}
					}
					
					// instanceLayer defaults to null in MdaRoleConfig, so a role without one is
					// skipped here.
					if (role.getInstanceLayer() != null) {
						checkEntities(role.getInstanceLayer().getEntities(), workflow, role);						
					}
					
					// masterLayers defaults to an empty array, but a setter can pass null.
					if (role.getMasterLayers() != null) {
						MdaRoleMasterLayerConfig[] masters = role.getMasterLayers();
						for (MdaRoleMasterLayerConfig master : masters) {
							checkEntities(master.getEntities(), workflow, role);
						}
					}
				}
			}

			// Each entity step names its own workflow, so that workflow is validated before the
			// step, for the same null reason as in init.
			private void checkEntities(MdaRoleEntityConfig[] entities, IMdaWorkflowManager workflow, MdaRoleConfig role) {
				for (MdaRoleEntityConfig entity : entities) {
					MdaRoleWFStepConfig[] steps = entity.getSteps();
					for (MdaRoleWFStepConfig step : steps) {
						checkWorkflowName(step.getWorkflow(), workflow, role);
						checkStepName(step.getName(), step.getWorkflow(), workflow, role);
					}
				}
			}

			// Linear scan that returns on the first transition with an equal name; a null
			// configured name never matches and so throws.
			private void checkTransitionName(String name, String workflowName, IMdaWorkflowManager workflow, MdaRoleConfig role) {
				Collection<IMdaWfTransition> transitions = workflow.getWorkflow(workflowName).getTransitions();
				for (IMdaWfTransition transition : transitions) {
					if (transition.getName().equals(name)) return;
				}
				throw new RuntimeException("Bad configuration. Transition '" + name + "' of workflow '" + workflowName + "' from user '" + role.getName() + "' does not exist.");
				
			}

			private void checkWorkflowName(String name, IMdaWorkflowManager workflow, MdaRoleConfig role) {
				if (workflow.getWorkflow(name) == null) {
					 throw new RuntimeException("Bad configuration. Workflow '" + name + "' from user '" + role.getName() + "' does not exist.");
				}
			}

			private void checkStepName(String name, String workflowName, IMdaWorkflowManager workflow, MdaRoleConfig role) {
				if (workflow.getWorkflow(workflowName).getSteps().stream().noneMatch(step -> step.getName().equals(name))) {
					 throw new RuntimeException("Bad configuration. Step '" + name + "' of workflow '" + workflowName + "' from user '" + role.getName() + "' does not exist.");
				}
			}

			// Role names are compared exactly; with duplicate names findAny does not promise which
			// role is returned.
			private Optional<MdaRoleConfig> findRole(String roleName) {
				MdaRoleConfig[] roles = getRolesBean().getRoles();
				return Arrays.stream(roles).filter(role -> role.getName().equals(roleName)).findAny();
			}

			private Optional<MdaRoleEntityConfig> findEntity(String roleName, IMdmEntityId entityId) {
				return findRole(roleName).flatMap(role -> findEntity(role, entityId));
			}

			// The entity's type picks the layer: INSTANCE and DATASET look in the role's single
			// layer of that kind, while MASTER first picks the master layer whose name equals
			// entityId.getMasterLayer() and then looks inside it. Any other type yields empty,
			// which every caller treats as no permission.
			private Optional<MdaRoleEntityConfig> findEntity(MdaRoleConfig role, IMdmEntityId entityId) {
				switch (entityId.getType()) {
					case INSTANCE:
						return Optional.ofNullable(role.getInstanceLayer()).flatMap(instances -> getMdaRoleEntityConfig(entityId, instances.getEntities()));
					case MASTER:
						return Arrays.stream(role.getMasterLayers()).filter(masterLayer -> masterLayer.getName().equals(entityId.getMasterLayer())).findAny()
								.flatMap(masterLayer -> getMdaRoleEntityConfig(entityId, masterLayer.getEntities()));
					case DATASET:
						return Optional.ofNullable(role.getDatasetLayer()).flatMap(dataSet -> getMdaRoleEntityConfig(entityId, dataSet.getEntities()));
					default:
						return Optional.empty();

				}
			}

			// Matches by entity name only; the layer searched already fixed the type.
			private Optional<MdaRoleEntityConfig> getMdaRoleEntityConfig(IMdmEntityId entityId, MdaRoleEntityConfig[] entities) {
				return Arrays.stream(entities).filter(entity -> entity.getName().equals(entityId.getName())).findAny();
			}

			private Optional<MdaRoleEntityColumnConfig> findColumn(MdaRoleEntityConfig entity, String columnName) {
				MdaRoleEntityColumnConfig[] columns = entity.getColumns();
				return Arrays.stream(columns).filter(column -> column.getName().equals(columnName)).findAny();
			}
			
			// Listing a column under the entity is what grants viewing it; no flag is consulted.
			@Override
			public boolean canViewColumn(String role, IMdmEntityId entityName, String columnName) {
				Optional<MdaRoleEntityColumnConfig> columnConfig = getColumnConfig(role, entityName, columnName);
				return columnConfig.isPresent();
			}
			
			// Example: a column with write=false, edit=true, override=false can be viewed and
			// edited but not overridden, since canOverrideColumn needs write or override.
			@Override
			public boolean canEditColumn(String role, IMdmEntityId entityName, String columnName) {
				Optional<MdaRoleEntityColumnConfig> columnConfig = getColumnConfig(role, entityName, columnName);
				return columnConfig.filter(mdaRoleEntityColumnConfig -> mdaRoleEntityColumnConfig.isWrite() || mdaRoleEntityColumnConfig.isEdit())
						.isPresent();
			}
			
			// write grants both edit and override, while override alone grants only this check.
			@Override
			public boolean canOverrideColumn(String role, IMdmEntityId entityName, String columnName) {
				Optional<MdaRoleEntityColumnConfig> columnConfig = getColumnConfig(role, entityName, columnName);
				return columnConfig.filter(mdaRoleEntityColumnConfig -> mdaRoleEntityColumnConfig.isWrite() || mdaRoleEntityColumnConfig.isOverride())
						.isPresent();
			}

			private Optional<MdaRoleEntityColumnConfig> getColumnConfig(String roleName, IMdmEntityId entityName, String columnName) {
				return findEntity(roleName, entityName).flatMap(entity -> findColumn(entity, columnName));
			}

			// Without a matching entity the row permission is NONE; otherwise the entity's row
			// string, null if never set, is passed to MdmRowPermission.
			@Override
			public MdmRowPermission getRowPermission(String roleName, IMdmEntityId entityName) {
				return findEntity(roleName, entityName).map(mdaRoleEntityConfig -> new MdmRowPermission(mdaRoleEntityConfig.getRow()))
						.orElseGet(() -> new MdmRowPermission(MdmRowPermission.RowPermissionType.NONE));
			}

			@Override
			public boolean canViewEntity(String roleName, IMdmEntityId entityId) {
				return findEntity(roleName, entityId).isPresent();
			}

			// An unknown role or an unlisted workflow gives empty, which makes every workflow and
			// step check below answer false.
			private Optional<MdaRoleWorkflowConfig> getWorkflowBean(String roleName, IMdaWorkflow workflow) {
				Optional<MdaRoleConfig> maybeRole = findRole(roleName);
				if (maybeRole.isPresent())
					return Arrays.stream(maybeRole.get().getWorkflows())
							.filter(workflowConfig -> workflowConfig.getName().equals(workflow.getName()))
							.findAny();
				return Optional.empty();
			}

			@Override
			public boolean canExecuteTransition(String roleName, IMdaWorkflow workflow, IMdaWfTransition transition) {
				Optional<MdaRoleWorkflowConfig> maybeWorkflow = getWorkflowBean(roleName, workflow);
				if (maybeWorkflow.isPresent())
					return Arrays.stream(maybeWorkflow.get().getTransitions()).anyMatch(transitionConfig -> transitionConfig.getName().equals(transition.getName()));
				return false;
			}

			@Override
			public boolean canViewWorkflow(String roleName, IMdaWorkflow workflow) {
				return getWorkflowBean(roleName, workflow).isPresent();
			}

			// Filters the role's step entries by step name and grants if any of them passes the
			// predicate, so among duplicate entries one flag set to true is enough.
			private boolean getStepPermission(String roleName, IMdaWorkflow workflow, IMdaWfStep workflowStep, Predicate<MdaRoleStepConfig> predicate) {
				Optional<MdaRoleWorkflowConfig> maybeWorkflow = getWorkflowBean(roleName, workflow);
				if (maybeWorkflow.isPresent())
					return Arrays.stream(maybeWorkflow.get().getSteps()).filter(stepConfig -> stepConfig.getName().equals(workflowStep.getName()))
							.anyMatch(predicate);
				return false;
			}

			@Override
			public boolean canViewWfStep(String roleName, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
				// The predicate is always true, so listing the step is enough to view it.
				return getStepPermission(roleName, workflow, workflowStep, step -> true);
			}

			@Override
			public boolean canDiscardDraft(String roleName, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
				return getStepPermission(roleName, workflow, workflowStep, MdaRoleStepConfig::isDiscard);
			}

			@Override
			public boolean canPublishDraft(String roleName, IMdaWorkflow workflow, IMdaWfStep workflowStep) {
				return getStepPermission(roleName, workflow, workflowStep, MdaRoleStepConfig::isPublish);
			}
			
			// Unlike the step checks above, these come from the entity's own step list. The first
			// entry whose workflow and step names both match decides and later duplicates are
			// ignored. MdaRoleWFStepConfig.canPerformOperation throws IllegalArgumentException for
			// an operation type it does not map.
			private boolean getActionPermission(String roleName, IMdmEntityId entityName, IMdaWfStep stepName, IMdaWorkflow workflow, MdaOperationType operationType) {
				Optional<MdaRoleEntityConfig> maybeEntity = findEntity(roleName, entityName);
				if (maybeEntity.isPresent()) {
					MdaRoleEntityConfig mdaRoleEntityConfig = maybeEntity.get();
					for (MdaRoleWFStepConfig step : mdaRoleEntityConfig.getSteps()) {
						if (workflow.getName().equals(step.getWorkflow()) && stepName.getName().equals(step.getName())) {
							return step.canPerformOperation(operationType);
						}
					}
				}
				return false;
			}
			
			@Override
			public boolean canPerformOperation(String role, IMdmEntityId entityId, IMdaWfStep workflowStep, IMdaWorkflow workflow, MdaOperationType operationType) {
				return getActionPermission(role, entityId, workflowStep, workflow, operationType);
			}
			
			@Override
			public boolean canPerformCustomOperation(String role, IMdmEntityId entityName, String actionName) {
				return findEntity(role, entityName)
						.map(entity -> entity.getCustomActionSet().contains(actionName))
						.orElse(false);
			}
			
			@Override
			public boolean canPerformAI(String role, MdaAICapatibility capatibility, IMdmEntityId entityName) {
				return findEntity(role, entityName)
						.map(entity -> entity.getAiCapatibilitiesSet().contains(capatibility))
						.orElse(false);
			}
			
			@Override
			public boolean canCreateIssue(String roleName, IMdmEntityId entityId) {
				return findEntity(roleName, entityId)
						.map(MdaRoleEntityConfig::isCreateIssue)
						.orElse(false);
			}
			
			@Override
			public boolean canExport(String roleName, IMdmEntityId entityId) {
				return findEntity(roleName, entityId)
						.map(MdaRoleEntityConfig::isExport)
						.orElse(false);
			}
			
			@Override
			public Collection<String> getMdaRoles() {
				return Arrays.stream(rolesBean.getRoles()).map(MdaRoleConfig::getName).collect(Collectors.toList());
			}
		};
	}

    public MdaXmlRolesProviderConfig getRolesBean() {
		return rolesBean;
	}

	/**
	 * Replaces the whole configuration; SPIs already created see the change on their next call,
	 * without init running again.
	 */
	public void setRolesBean(MdaXmlRolesProviderConfig rolesBean) {
		this.rolesBean = rolesBean;
	}



}
