package com.garnolor.mda.security.utils;

import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.lib.authentication.api.User;
import com.garnolor.mda.core.security.IUserIdentity;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds user identities (id, username and roles) from the users the admin client knows.
 */
public class UserIdentityProvider {

    private final AdminClient adminClient;

    public UserIdentityProvider(AdminClient adminClient) {
        this.adminClient = adminClient;
    }

    /**
     * The user is looked up by exact name; an unknown user throws. The values are copied, so the
     * identity does not change afterwards.
     */
    public IUserIdentity getUserIdentity(String username) {
        User user = adminClient.getUsersByUsernames(Set.of(username)).stream().findFirst()
                .orElseThrow(() -> new RuntimeException("Cannot find user: " + username));
        String userId = user.getId();
        String name = user.getUsername();
        Set<String> roles = new HashSet<>(user.getRoles());
        return new IUserIdentity() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getUsername() {
                return name;
            }

            @Override
            public Set<String> getRoles() {
                return roles;
            }
        };
    }
}
