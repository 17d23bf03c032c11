package com.garnolor.mda.core.config.sample;

/**
 * Sample settings of one entity, matched by name. Unset values are taken from its layer.
 */
public class MdaSampleEntityConfig extends MdaSampleDefinitionConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
