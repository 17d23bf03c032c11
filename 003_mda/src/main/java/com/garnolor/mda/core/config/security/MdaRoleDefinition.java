package com.garnolor.mda.core.config.security;

/**
 * A role given by its name.
 */
public class MdaRoleDefinition {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
