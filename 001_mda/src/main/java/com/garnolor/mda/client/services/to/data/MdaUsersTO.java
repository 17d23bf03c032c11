/*
 * Service-call result carrying an array of users, stored exactly as the constructor receives it.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mdm.shared.to.UserTO;

public class MdaUsersTO extends MdaServiceCallTO {
	UserTO[] users;

	public MdaUsersTO() {
	}

	public MdaUsersTO(UserTO[] users) {
		this.users = users;
	}

	public UserTO[] getUsers() {
		return users;
	}
}
