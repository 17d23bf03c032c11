/*
 * Service-call payload that links two endpoints by string id and carries the hierarchy objects
 * related through them. Only the three-argument constructor sets the fields, and the array getter
 * returns the stored array itself.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaHierarchyEndpointDataTO extends MdaServiceCallTO {

    private String fromEndpointId;
    private String toEndpointId;
    private MdaHierarchyObjectTO[] relatedRecords;

    public MdaHierarchyEndpointDataTO() {

    }

    public MdaHierarchyEndpointDataTO(String fromEndpointId, String toEndpointId, MdaHierarchyObjectTO[] relatedRecords) {
        this.fromEndpointId = fromEndpointId;
        this.toEndpointId = toEndpointId;
        this.relatedRecords = relatedRecords;
    }

    public String getFromEndpointId() {
        return fromEndpointId;
    }

    public String getToEndpointId() {
        return toEndpointId;
    }

    public MdaHierarchyObjectTO[] getRelatedRecords() {
        return relatedRecords;
    }
}
