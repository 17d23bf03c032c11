/*
 * Holds one layer's hierarchy entity entries, starting as an empty array so an unset layer
 * iterates nothing.
 */
package com.garnolor.mda.core.config.hierarchy;

public class MdaHierarchyBaseLayerConfig {

    private MdaHierarchyEntityConfig[] entities = new MdaHierarchyEntityConfig[0];

    public MdaHierarchyEntityConfig[] getEntities() {
        return entities;
    }

    public void setEntities(MdaHierarchyEntityConfig[] entities) {
        this.entities = entities;
    }

}
