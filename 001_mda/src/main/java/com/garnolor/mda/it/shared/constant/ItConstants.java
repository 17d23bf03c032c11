/*
 * String keys for issue fields, actions and the issue type, together with the fixed system name
 * "MDA".
 */
package com.garnolor.mda.it.shared.constant;

public class ItConstants {
	public static final String ID = "id";
	public static final String SEVERITY = "severity";
	public static final String SYSTEM = "system";
	public static final String LABEL = "label";
	/**
	 * Holds "description", not "problem"; the "problem" key is NAME_PROBLEM, and the longer text
	 * uses DESCRIPTION_TEXT ("description_text").
	 */
	public static final String PROBLEM = "description";
	public static final String ASSIGNEE = "assignee";
	public static final String LAST_CHANGE = "lastChange";
	public static final String ENTITY = "entity";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String INSTANCE_ID = "instanceId";
	public static final String NAME_PROBLEM = "problem";
	public static final String DESCRIPTION_TEXT = "description_text";

	public static final String ACTION = "action";

	public static final String MDA_ISSUE = "mda_issue";
	public static final String MDA_SYSTEM = "MDA";
}
