package com.garnolor.mda.core.config.security;

/**
 * A workflow transition a role may execute, matched by name.
 */
public class MdaRoleTransitionConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
