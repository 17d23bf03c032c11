package com.garnolor.mda.core.config.validations;

/**
 * Validated entities of one master layer, matched by name.
 */
public class MdaValidationMasterLayerConfig extends MdaValidationInstanceLayerConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
