/*
 * Groups the entity configurations of the instance layer; the array starts empty so iteration
 * needs no null check.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationInstanceLayerConfig {

    private MdaValidationEntityConfig[] entities = new MdaValidationEntityConfig[0];

    public MdaValidationEntityConfig[] getEntities() {
        return entities;
    }

    public void setEntities(MdaValidationEntityConfig[] entities) {
        this.entities = entities;
    }

}
