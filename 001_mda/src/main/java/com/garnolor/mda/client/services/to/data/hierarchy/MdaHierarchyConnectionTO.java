/*
 * One edge of the hierarchy graph. It holds an id, nested values, the endpoints it runs from and
 * to, an oriented flag and a configuration, all serializable.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

public class MdaHierarchyConnectionTO implements Serializable {

    private String id;

    private MdaHierarchyValueTO[] data;

    private MdaHierarchyEndpointReferenceTO from;

    private MdaHierarchyEndpointReferenceTO to;

    private boolean oriented;

    private MdaHierarchyConnectionConfigTO config;

}
