/*
 * Operation grants one role has on one entity at a named step of a named workflow.
 * canPerformOperation maps each operation type onto one of seven flags, all false by default.
 */
package com.garnolor.mda.core.config.security;

import com.garnolor.mda.core.MdaOperationType;

public class MdaRoleWFStepConfig {

	private String name;
	private String workflow;

	private boolean override = false;
	/**
	 * Covers the merge, split, rematch, remove-match and unisolate operations.
	 */
	private boolean ovrMatch = false;
	private boolean ovrActive = false;

	private boolean masterCreate = false;
	private boolean masterEdit = false;
	private boolean masterDelete = false;

	/**
	 * Covers both taking and losing ownership.
	 */
	private boolean ownership = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWorkflow() {
		return workflow;
	}

	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}

	public boolean isOverride() {
		return override;
	}

	public boolean isOvrMatch() {
		return ovrMatch;
	}

	public boolean isOvrActive() {
		return ovrActive;
	}

	public boolean isMasterCreate() {
		return masterCreate;
	}

	public boolean isMasterEdit() {
		return masterEdit;
	}

	public boolean isMasterDelete() {
		return masterDelete;
	}

	public boolean isOwnership() { return ownership; }

    public void setOverride(boolean edit) {
		this.override = edit;
	}

    public void setOvrMatch(boolean ovrMatch) {
		this.ovrMatch = ovrMatch;
	}

    public void setOvrActive(boolean ovrActive) {
		this.ovrActive = ovrActive;
	}

    public void setMasterCreate(boolean masterCreate) {
		this.masterCreate = masterCreate;
	}

    public void setMasterEdit(boolean masterEdit) {
		this.masterEdit = masterEdit;
	}

    public void setMasterDelete(boolean masterDelete) {
		this.masterDelete = masterDelete;
	}

    public void setOwnership(boolean ownership) { this.ownership = ownership; }

	/**
	 * Several types share a flag: MERGE_MASTER, SPLIT and UNISOLATE all answer with ovrMatch, for
	 * example, and SET_ACTIVE and REMOVE_ACTIVE both answer with ovrActive.
	 */
	public boolean canPerformOperation(MdaOperationType type) {
		switch (type) {
			case SET_OVERRIDE:
			case REMOVE_OVERRIDE:
				return override;
			case MERGE_MASTER:
			case MERGE_INSTANCE:
			case SPLIT:
			case REMATCH_INSTANCE:
			case REMATCH_MASTER:
			case REMOVE_MATCH:
			case UNISOLATE:
				return ovrMatch;
			case SET_ACTIVE:
			case REMOVE_ACTIVE:
				return ovrActive;
			case MASTER_CREATE:
				return masterCreate;
			case MASTER_EDIT:
				return masterEdit;
			case MASTER_DELETE:
				return masterDelete;
			case TAKE_OWNERSHIP:
			case LOSE_OWNERSHIP:
				return ownership;
			// Any type not listed above throws rather than returning false, and the exception
			// propagates out of MdaPermissionsProvider's canPerformOperation.
			default:
				throw new IllegalArgumentException("Invalid operation type " + type.name());
		}
    }

}
