/*
 * Holds the display settings of an endpoint: a label, a position and a relation name. They are
 * fixed by the three-argument constructor and have only getters.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

public class MdaHierarchyEndpointConfigTO implements Serializable {

    private String label;

    private MdaHierarchyObjectPositionTO position;

    private String relName;

    /**
     * Leaves label, position and relName all null.
     */
    public MdaHierarchyEndpointConfigTO() {

    }

    public MdaHierarchyEndpointConfigTO(String label, MdaHierarchyObjectPositionTO position, String relName) {
        this.label = label;
        this.position = position;
        this.relName = relName;
    }

    public String getLabel() {
        return label;
    }

    public MdaHierarchyObjectPositionTO getPosition() {
        return position;
    }

    public String getRelName() {
        return relName;
    }
}
