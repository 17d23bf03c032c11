package com.garnolor.mda.core.config.security;

/**
 * Entities a role may access in one master layer, matched by name. There are none by default.
 */
public class MdaRoleMasterLayerConfig extends MdaRoleInstanceLayerConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
