// Stand-in for the maker's auth client library: manages the users and roles of an identity provider.
package com.garnolor.lib.authclient.core;

import com.garnolor.lib.authclient.core.model.Role;
import com.garnolor.lib.authclient.core.model.User;

import java.util.List;

public interface IAuthManager {

    List<Role> listUserRoles(User user);

    List<User> searchUsers(IAuthQuery query);

    List<User> searchUsers(IAuthUserQuery query);

    Role registerRole(Role role);

    void unregisterRole(Role role);

    List<Role> searchRoles(IAuthQuery query);

    List<Role> searchRoles(IAuthRoleQuery query);

    void appendRolesToUser(User user, List<Role> roles);

    void updateUser(User user);

    User createUser(User user);

    void close();
}
