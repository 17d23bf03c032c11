/*
 * Carries one issue's full detail back as a service call result. It is filled in two steps: the
 * full constructor sets the record, history, type, description text and state, and setters add
 * allowed actions, workflow transitions, open actions and the action type afterwards. Until those
 * setters run, allowedActions, transitions and actionType stay null. openActions is the exception,
 * since it starts as an empty array. Transitions and the action type are not printed by toString.
 */
package com.garnolor.mda.it.shared.to;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.it.shared.constant.ItActionId;
import com.garnolor.mda.it.shared.constant.ItIssueType;
import com.garnolor.mda.it.shared.constant.ItIssueTypeActionId;
import com.garnolor.mda.it.shared.to.in.ItHistoryTO;
import com.garnolor.mda.it.shared.to.in.ItOpenActionTO;
import com.garnolor.mda.it.shared.to.in.ItRecordTO;
import com.garnolor.mda.it.shared.to.in.ItWfTransitionTO;
import com.garnolor.mda.shared.issues.ItIssueState;

import java.util.Arrays;
import java.util.Set;

/**
 * Data transfer object which contains information for record detail.
 */
public class ItIssueDetailTO extends MdaServiceCallTO {

	/**
	 * Serial version uid to serialize/deserialize object
	 */
	private static final long serialVersionUID = -3392565771544370933L;

	private ItRecordTO issue;

	private ItIssueType type;

	private ItHistoryTO[] history;

	/**
	 * Null until setAllowedActions is called; the constructors never fill it.
	 */
	private Set<ItActionId> allowedActions;

	/**
	 * Null until setTransitions is called; each entry names the origin and target steps of one
	 * possible workflow move.
	 */
	private ItWfTransitionTO[] transitions;

	private String descriptionText;

	private ItIssueState issueState;

	/**
	 * Starts empty rather than null, so code can loop over it before any setter runs; passing null
	 * to setOpenActions replaces that default.
	 */
	private ItOpenActionTO[] openActions = new ItOpenActionTO[0];

	private ItIssueTypeActionId actionType;

	/**
	 * Default constructor.
	 */
	public ItIssueDetailTO() {
		// empty
	}

	/**
	 * Full constructor.
	 *
	 * @param issue          information about record
	 * @param history        history of record
	 * @param type           type of issue
	 * @param descriptionText the description text of a record
	 */
	public ItIssueDetailTO(ItRecordTO issue, ItHistoryTO[] history, ItIssueType type, String descriptionText, ItIssueState issueState) {
		this.issue = issue;
		this.history = history;
		this.type = type;
		this.descriptionText = descriptionText;
		this.issueState = issueState;
	}

	public ItRecordTO getIssue() {
		return issue;
	}

	public ItHistoryTO[] getHistory() {
		return history;
	}

	public ItIssueType getType() {
		return type;
	}

	public Set<ItActionId> getAllowedActions() {
		return allowedActions;
	}

	public void setAllowedActions(Set<ItActionId> allowedActions) {
		this.allowedActions = allowedActions;
	}

	public String getDescriptionText() {
		return descriptionText;
	}

	public ItIssueState getIssueState() {
		return issueState;
	}

	public ItOpenActionTO[] getOpenActions() {
		return openActions;
	}

	public void setOpenActions(ItOpenActionTO[] openActions) {
		this.openActions = openActions;
	}

	public void setActionType(final ItIssueTypeActionId actionType) {
		this.actionType = actionType;
	}

	public ItIssueTypeActionId getActionType() {
		return actionType;
	}

	public ItWfTransitionTO[] getTransitions() {
		return transitions;
	}

	public void setTransitions(final ItWfTransitionTO[] transitions) {
		this.transitions = transitions;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for a null array, so a detail built with the default
		// constructor still prints without failing.
		return "ItIssueDetailTO [issue=" + issue + "\ntype=" + type + ", issueState=" + issueState + "\ndescriptionText=" + descriptionText + "\nallowedActions=" + allowedActions + "\nopenActions=" + Arrays.toString(openActions) + "]\nhistory="
				+ Arrays.toString(history) + "]";
	}
}
