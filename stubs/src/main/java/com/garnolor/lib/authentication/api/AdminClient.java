// Stand-in for the maker's authentication library: admin API of the identity provider, over a list of users.
package com.garnolor.lib.authentication.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AdminClient {

    private final List<User> users;

    public AdminClient(Collection<User> users) {
        this.users = new ArrayList<>(users);
    }

    /**
     * Users whose name is one of the given names.
     */
    public List<User> getUsersByUsernames(Set<String> usernames) {
        return users.stream().filter(u -> usernames.contains(u.getUsername())).collect(Collectors.toList());
    }

    /**
     * Users having at least one of the given roles.
     */
    public List<User> getUsersWithRoles(Set<String> roles) {
        return users.stream().filter(u -> !Collections.disjoint(u.getRoles(), roles)).collect(Collectors.toList());
    }
}
