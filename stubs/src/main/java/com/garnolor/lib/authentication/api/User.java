// Stand-in for the maker's authentication library: a user as the identity provider's admin API lists it.
package com.garnolor.lib.authentication.api;

import java.util.Map;
import java.util.Set;

public class User {

    private final String id;
    private final String username;
    private final Set<String> roles;
    private final Map<String, Object> attributes;

    public User(String id, String username, Set<String> roles, Map<String, Object> attributes) {
        this.id = id;
        this.username = username;
        this.roles = roles;
        this.attributes = attributes;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public Set<String> getRoles() {
        return roles;
    }

    /**
     * Attribute values by name; each value is a list of values.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
