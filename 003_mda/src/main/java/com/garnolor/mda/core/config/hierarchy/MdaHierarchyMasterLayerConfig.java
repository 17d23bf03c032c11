/*
 * Extends the base hierarchy layer configuration with a name, held in a package-private field and
 * exposed through a getter and setter.
 */
package com.garnolor.mda.core.config.hierarchy;

/**
 *
 * Configuration for hierarchy entity
 *
 *
 */
public class MdaHierarchyMasterLayerConfig extends MdaHierarchyBaseLayerConfig {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
