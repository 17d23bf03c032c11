package com.garnolor.mda.it.shared.constant;

/**
 * Possible types of actions on service.
 */
public enum ItActionId {

	/**
	 * Data edit action.
	 */
	EDIT,

	/**
	 * Issue delete action.
	 */
	DELETE,

	/**
	 * Issue assign action.
	 */
	ASSIGN;
}
