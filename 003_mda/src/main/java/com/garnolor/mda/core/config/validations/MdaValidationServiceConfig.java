/*
 * Names a validation service and holds two arrays of column definitions of the same type,
 * entityDQI and columnDefinitions. Both start empty, so a service configured with neither can
 * still be looped over without null checks. Only a setter given null breaks that.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationServiceConfig {

    private String name;
    private MdaValidationColumnDefinitionConfig[] entityDQI = new MdaValidationColumnDefinitionConfig[0];
    private MdaValidationColumnDefinitionConfig[] columnDefinitions = new MdaValidationColumnDefinitionConfig[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MdaValidationColumnDefinitionConfig[] getEntityDQI() {
        return entityDQI;
    }

    public void setEntityDQI(MdaValidationColumnDefinitionConfig[] entityDQI) {
        this.entityDQI = entityDQI;
    }

    public MdaValidationColumnDefinitionConfig[] getColumnDefinitions() {
        return columnDefinitions;
    }

    public void setColumnDefinitions(MdaValidationColumnDefinitionConfig[] columnDefinitions) {
        this.columnDefinitions = columnDefinitions;
    }

}
