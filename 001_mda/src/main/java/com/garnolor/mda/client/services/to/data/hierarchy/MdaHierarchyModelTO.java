/*
 * Result of a hierarchy request, sent back as a service-call object. Its objects are the graph's
 * nodes and its connections are the edges. Both arrays are stored and returned as given, without
 * copying.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaHierarchyModelTO extends MdaServiceCallTO {

    private MdaHierarchyObjectTO[] objects;

    private MdaHierarchyConnectionTO[] connections;

    public MdaHierarchyModelTO() {

    }

    public MdaHierarchyModelTO(MdaHierarchyObjectTO[] objects, MdaHierarchyConnectionTO[] connections) {
        this.objects = objects;
        this.connections = connections;
    }

    public MdaHierarchyObjectTO[] getObjects() {
        return objects;
    }

    public MdaHierarchyConnectionTO[] getConnections() {
        return connections;
    }

}
