/*
 * Adds an array of per-entity sample configurations to the inherited sample size and strategy. The
 * array starts empty rather than null until a setter replaces it.
 */
package com.garnolor.mda.core.config.sample;

public class MdaSampleBaseLayerConfig extends MdaSampleDefinitionConfig {

    private MdaSampleEntityConfig[] entities = new MdaSampleEntityConfig[0];

    public MdaSampleEntityConfig[] getEntities() {
        return entities;
    }

    public void setEntities(final MdaSampleEntityConfig[] entities) {
        this.entities = entities;
    }
}
