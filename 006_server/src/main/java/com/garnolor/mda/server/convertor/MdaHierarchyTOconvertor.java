/*
 * Turns proxy hierarchy items and endpoint data into client transfer objects.
 * convertHierarchyObject builds an item's transfer object together with its endpoints.
 * convertHierarchyEndpointData wraps the records related to an endpoint and converts each of them
 * back through convertHierarchyObject, so every returned item carries its own endpoints but not
 * their related records.
 */
package com.garnolor.mda.server.convertor;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyEndpointConfigTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyEndpointDataTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyEndpointTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyObjectPositionTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyObjectTO;
import com.garnolor.mda.security.hierarchy.MdaProxyHierarchyEndpoint;
import com.garnolor.mda.security.hierarchy.MdaProxyHierarchyEndpointData;
import com.garnolor.mda.security.hierarchy.MdaProxyHierarchyItem;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Conversion methods between hierarchy data classes.
 *
 */
public class MdaHierarchyTOconvertor {

    public static MdaHierarchyObjectTO convertHierarchyObject(MdaProxyHierarchyItem hierarchyItem) {
        String id = hierarchyItem.getIdentification();
        // Every item gets position 0,0 here; only endpoint configurations take a position from the
        // proxy data.
        MdaHierarchyObjectPositionTO position = new MdaHierarchyObjectPositionTO(0f, 0f);
        MdaEntityIdTO entity = hierarchyItem.getEntityId().createTO();
        IdTO recordId = new IdTO(hierarchyItem.getId());
        // Endpoints keep the iteration order of the proxy collection, and an empty collection
        // yields an empty array rather than null.
        MdaHierarchyEndpointTO[] endpoints = createHierarchyEndpoints(hierarchyItem.getEndpoints());
        return new MdaHierarchyObjectTO(id, position, entity, recordId, endpoints);
    }

    public static MdaHierarchyEndpointDataTO convertHierarchyEndpointData(MdaProxyHierarchyEndpointData data) {
        return new MdaHierarchyEndpointDataTO(data.getFromIdentification(), data.getToIdentification(), createHierarchyItems(data.getRelatedRecords()));
    }

    private static MdaHierarchyEndpointTO[] createHierarchyEndpoints(Collection<MdaProxyHierarchyEndpoint> endpoints) {
        ArrayList<MdaHierarchyEndpointTO> endpointsTO = new ArrayList<>();
        for (MdaProxyHierarchyEndpoint endpoint : endpoints) {
            endpointsTO.add(createHierarchyEndpoint(endpoint));
        }
        return endpointsTO.toArray(new MdaHierarchyEndpointTO[0]);
    }

    private static MdaHierarchyEndpointTO createHierarchyEndpoint(MdaProxyHierarchyEndpoint endpoint) {
        String id = endpoint.getIdentification();
        // Math.toIntExact throws ArithmeticException when the count lies outside the int range,
        // for example 3000000000, instead of silently truncating it.
        int count = Math.toIntExact(endpoint.getCount());
        // The configuration groups the label, the x and y position and the relation name, while
        // the identification and count stay on the endpoint itself.
        MdaHierarchyEndpointConfigTO configTO = new MdaHierarchyEndpointConfigTO(endpoint.getLabel(),
                                                                                 new MdaHierarchyObjectPositionTO(endpoint.getXPosition(), endpoint.getYPosition()),
                                                                                 endpoint.getRelName());
        return new MdaHierarchyEndpointTO(id, count, configTO);
    }

    /**
     * Related records are converted in iteration order, one transfer object per record, with an
     * empty array when there are no records.
     */
    private static MdaHierarchyObjectTO[] createHierarchyItems(Collection<MdaProxyHierarchyItem> relatedRecords) {
        ArrayList<MdaHierarchyObjectTO> items = new ArrayList<>();
        for (MdaProxyHierarchyItem item : relatedRecords) {
            items.add(MdaHierarchyTOconvertor.convertHierarchyObject(item));
        }
        return items.toArray(new MdaHierarchyObjectTO[0]);
    }
}
