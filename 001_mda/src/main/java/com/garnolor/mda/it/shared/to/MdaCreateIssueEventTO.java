package com.garnolor.mda.it.shared.to;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaUserTO;
import com.garnolor.mda.it.shared.constant.ItIssueAction;
import com.garnolor.mda.it.shared.constant.ItIssueTypeActionId;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Collection;

/**
 * Has no setters and is not Serializable. Values come only from the full constructor; the default
 * one leaves every field null.
 */
public class MdaCreateIssueEventTO {
	private MdaEntityIdTO entity;
	private Collection<IdTO> ids;
	private ItIssueTypeActionId actionType;
	private ItIssueAction action;
	private MdaUserTO user;

	public MdaCreateIssueEventTO() {
		//empty
	}

	/**
	 * @param entity the entity for notification
	 * @param ids the ids for notification
	 * @param actionType the action being executed to create the issue
	 * @param action the action being executed to create the issue
	 * @param user the user who created the notification
	 */
	public MdaCreateIssueEventTO(MdaEntityIdTO entity, Collection<IdTO> ids, ItIssueTypeActionId actionType, ItIssueAction action,
			MdaUserTO user) {
		this.entity = entity;
		// Stores the caller's collection, not a copy, so later changes to it show through getIds.
		this.ids = ids;
		this.actionType = actionType;
		this.action = action;
		this.user = user;
	}

	public MdaEntityIdTO getEntity() {
		return entity;
	}

	public Collection<IdTO> getIds() {
		return ids;
	}

	public ItIssueTypeActionId getActionType() {
		return actionType;
	}

	public ItIssueAction getAction() {
		return action;
	}

	public MdaUserTO getUser() {
		return user;
	}
}
