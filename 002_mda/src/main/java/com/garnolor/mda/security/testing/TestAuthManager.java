/*
 * Implements the auth manager with no backing store. Every query returns an empty list, and
 * registering a role hands its argument back. Unregistering, role assignment and close do nothing,
 * while creating or updating a user throws. Code can therefore look up users and roles without
 * setup, but any path that writes a user fails at once.
 */
package com.garnolor.mda.security.testing;

import com.garnolor.lib.authclient.core.IAuthManager;
import com.garnolor.lib.authclient.core.IAuthQuery;
import com.garnolor.lib.authclient.core.IAuthRoleQuery;
import com.garnolor.lib.authclient.core.IAuthUserQuery;
import com.garnolor.lib.authclient.core.model.Role;
import com.garnolor.lib.authclient.core.model.User;

import java.util.Collections;
import java.util.List;

/**
 * Authentication manager that does not return any users and roles and does nothing on create/update/etc.
 */
public class TestAuthManager implements IAuthManager {

    @Override
    public List<Role> listUserRoles(User user) {
        // Collections.emptyList() is immutable, so a caller that adds to a returned list gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<User> searchUsers(IAuthQuery query) {
        return Collections.emptyList();
    }

    @Override
    public List<User> searchUsers(IAuthUserQuery query) {
        return Collections.emptyList();
    }

    @Override
    public Role registerRole(Role role) {
        // Returns the given instance itself, with no field changed and nothing stored, so a later
        // searchRoles still returns nothing.
        return role;
    }

    @Override
    public void unregisterRole(Role role) {
        //do nothing
    }

    @Override
    public List<Role> searchRoles(IAuthQuery query) {
        return Collections.emptyList();
    }

    @Override
    public List<Role> searchRoles(IAuthRoleQuery query) {
        return Collections.emptyList();
    }

    @Override
    public void appendRolesToUser(User user, List<Role> roles) {
        //do nothing
    }

    @Override
    public void updateUser(User user) {
        // Unlike the role and assignment methods, user writes throw, so any path that updates or
        // creates a user ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("Method updateUser() not implemented");
    }

    @Override
    public User createUser(User user) {
        throw new UnsupportedOperationException("Method createUser() is not implemented");
    }

    @Override
    public void close() {
        //do nothing
    }
}
