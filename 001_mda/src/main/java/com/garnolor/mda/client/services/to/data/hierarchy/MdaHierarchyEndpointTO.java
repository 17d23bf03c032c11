/*
 * Describes one endpoint of a hierarchy object: its id, a count and its display configuration, all
 * set only through the constructor.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

public class MdaHierarchyEndpointTO implements Serializable {

    private String id;

    /**
     * A plain int supplied by the caller; with the no-argument constructor it stays 0.
     */
    private int count;

    private MdaHierarchyEndpointConfigTO config;

    public MdaHierarchyEndpointTO() {

    }

    public MdaHierarchyEndpointTO(String id, int count, MdaHierarchyEndpointConfigTO config) {
        this.id = id;
        this.count = count;
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public MdaHierarchyEndpointConfigTO getConfig() {
        return config;
    }
}
