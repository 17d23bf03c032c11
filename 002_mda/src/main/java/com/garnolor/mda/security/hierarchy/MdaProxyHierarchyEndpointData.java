/*
 * Wraps a core hierarchy endpoint data object, turning each of its related records into a proxy
 * hierarchy item when constructed and forwarding the from and to identifications to the wrapped
 * object. The session is used only to build those items, which filter their endpoints by the
 * entity's relationships.
 */
package com.garnolor.mda.security.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.security.MdaProxySession;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyHierarchyEndpointData {
  private IMdaHierarchyView.IMdaHierarchyEndpointData endpointData;
  private Collection<MdaProxyHierarchyItem> hierarchyItems = new ArrayList<>();

  public MdaProxyHierarchyEndpointData(
      IMdaHierarchyView.IMdaHierarchyEndpointData endpointData, MdaProxySession session) {
    this.endpointData = endpointData;
    // Items are built once here, so later changes to the wrapped object's related records do not
    // show up in this list.
    for (IMdaHierarchyView.IMdaHierarchyItem hierarchyItem : endpointData.getRelatedRecords()) {
      hierarchyItems.add(new MdaProxyHierarchyItem(hierarchyItem, session));
    }
  }

  /**
   * Returns the internal list itself, so a caller that changes it changes this object's related
   * records.
   */
  public Collection<MdaProxyHierarchyItem> getRelatedRecords() {
    return hierarchyItems;
  }

  /** the Xreference identification of the related master record */
  public String getFromIdentification() {
    return endpointData.getFromIdentification();
  }

  /** the Xreference identification of the related master record */
  public String getToIdentification() {
    return endpointData.getToIdentification();
  }
}
