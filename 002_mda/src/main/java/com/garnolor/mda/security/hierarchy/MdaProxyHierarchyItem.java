package com.garnolor.mda.security.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyHierarchyItem {
  private IMdaHierarchyView.IMdaHierarchyItem hierarchyItem;

  private Collection<MdaProxyHierarchyEndpoint> endpoints = new ArrayList<>();

  public MdaProxyHierarchyItem(IMdaHierarchyView.IMdaHierarchyItem hierarchyItem, MdaProxySession session) {
    this.hierarchyItem = hierarchyItem;

    // The entity is resolved once per item and dereferenced in the loop without a null check.
    MdaProxyEntity entity = session.getEntity(hierarchyItem.getEntityId());

    // An endpoint is kept only if its relationship name is a parent or child relationship of this
    // entity.
    for (IMdaHierarchyView.IMdaHierarchyEndpoint endpoint : hierarchyItem.getEndpoints()) {
      if (entity.getRelationshipThisEntityIsParent(endpoint.getRelName(), false) != null) {
        endpoints.add(new MdaProxyHierarchyEndpoint(endpoint));
      }
      // This check runs only when the parent check did not match, so a name matching both adds the
      // endpoint once.
      else if (entity.getRelationshipThisEntityIsChild(endpoint.getRelName(), false) != null) {
        endpoints.add(new MdaProxyHierarchyEndpoint(endpoint));
      }
    }
  }

  public long getId() {
    return hierarchyItem.getId();
  }

  /** get the entityId of the record */
  public IMdaEntityId getEntityId() {
    return hierarchyItem.getEntityId();
  }

  /** Collection with the amount and x-reference identification of the related entities/records */
  public Collection<MdaProxyHierarchyEndpoint> getEndpoints() {
    return endpoints;
  }

  public String getIdentification() {
    return hierarchyItem.getIdentification();
  }
}
