package com.garnolor.mda.core.config.hierarchy;

/**
 * Hierarchy endpoints of one entity, matched by name.
 */
public class MdaHierarchyEntityConfig {

    private String name;
    /**
     * Each endpoint names its implementation (1N or MN). Empty by default.
     */
    private MdaHierarchyEndpointConfig[] endpoints = new MdaHierarchyEndpointConfig[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MdaHierarchyEndpointConfig[] getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(MdaHierarchyEndpointConfig[] endpoints) {
        this.endpoints = endpoints;
    }

}
