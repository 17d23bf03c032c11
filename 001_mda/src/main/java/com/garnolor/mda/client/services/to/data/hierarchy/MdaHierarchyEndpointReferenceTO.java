/*
 * Points at one endpoint of one hierarchy object through two string ids.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

public class MdaHierarchyEndpointReferenceTO implements Serializable {

    private String endpointId;
    private String objectId;

}
