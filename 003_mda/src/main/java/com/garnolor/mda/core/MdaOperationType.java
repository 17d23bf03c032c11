/*
 * Enumerates MDA record operations: override and active toggles, merges, split, master create,
 * edit and delete, ownership changes, unisolate, and match removal or rematching.
 */
package com.garnolor.mda.core;

public enum MdaOperationType {
	SET_OVERRIDE,
	REMOVE_OVERRIDE,

	SET_ACTIVE,
	REMOVE_ACTIVE,

	MERGE_MASTER,
	SPLIT,
	MERGE_INSTANCE,

	MASTER_DELETE,
	MASTER_CREATE,
	MASTER_EDIT,

	TAKE_OWNERSHIP,
	LOSE_OWNERSHIP,
	UNISOLATE,

	REMOVE_MATCH,
	REMATCH_INSTANCE,
	REMATCH_MASTER,
	
}
