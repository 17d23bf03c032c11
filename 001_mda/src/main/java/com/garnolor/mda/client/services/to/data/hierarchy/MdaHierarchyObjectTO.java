/*
 * One node of the hierarchy graph. It holds a string id, a position, the entity and record it
 * stands for, and its endpoints. The five-argument constructor fixes the values and the getters
 * read them. The endpoint array is returned as stored, so a caller's changes to its elements show
 * in this object.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;

public class MdaHierarchyObjectTO implements Serializable {

    private String id;

    private MdaHierarchyObjectPositionTO position;

    private MdaEntityIdTO entity;

    private IdTO recordId;

    private MdaHierarchyEndpointTO[] endpoints;

    public MdaHierarchyObjectTO() {

    }

    public MdaHierarchyObjectTO(String id, MdaHierarchyObjectPositionTO position, MdaEntityIdTO entity, IdTO recordId, MdaHierarchyEndpointTO[] endpoints) {
        this.id = id;
        this.position = position;
        this.entity = entity;
        this.recordId = recordId;
        this.endpoints = endpoints;
    }

    public String getId() {
        return id;
    }

    public MdaHierarchyObjectPositionTO getPosition() {
        return position;
    }

    public MdaEntityIdTO getEntity() {
        return entity;
    }

    public IdTO getRecordId() {
        return recordId;
    }

    public MdaHierarchyEndpointTO[] getEndpoints() {
        return endpoints;
    }

}
