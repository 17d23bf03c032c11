package com.garnolor.mda.core.config.validations;

/**
 * A source column of a validation, given by its name.
 */
public class MdaValidationSourceColumnConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
