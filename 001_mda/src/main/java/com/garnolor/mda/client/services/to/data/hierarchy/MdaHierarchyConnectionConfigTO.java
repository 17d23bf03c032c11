/*
 * Serializable connection configuration with no fields; each MdaHierarchyConnectionTO holds one.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

public class MdaHierarchyConnectionConfigTO implements Serializable{

}
