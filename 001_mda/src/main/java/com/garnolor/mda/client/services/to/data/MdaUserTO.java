/*
 * Service-call result carrying one user, which only the constructor can set.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mdm.shared.to.UserTO;

public class MdaUserTO extends MdaServiceCallTO {
    private UserTO user;

    public MdaUserTO() {
    }

    public MdaUserTO(UserTO user) {
        this.user = user;
    }

    public UserTO getUser() {
        return user;
    }
}
