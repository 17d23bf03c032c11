package com.garnolor.mda.core.config.sample;

/**
 * Sample settings of one master layer, matched by name.
 */
public class MdaSampleMasterLayerConfig extends MdaSampleBaseLayerConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
