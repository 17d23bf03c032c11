/*
 * Identity of the calling user; the gRPC communicator turns its id, username and roles into a
 * token on every call.
 */
package com.garnolor.mda.ai;

import java.util.Set;

public interface IUserIdentityAIM {
    String getUserId();

    String getUsername();

    Set<String> getRoles();
}
