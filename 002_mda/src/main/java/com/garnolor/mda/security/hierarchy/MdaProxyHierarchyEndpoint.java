/*
 * Wraps a core hierarchy endpoint and forwards each read to it, exposing count, identification,
 * label, graph position and relationship name without adding logic or state of its own.
 */
package com.garnolor.mda.security.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;

public class MdaProxyHierarchyEndpoint {
  private final IMdaHierarchyView.IMdaHierarchyEndpoint endpoint;

  /**
   * Package-private, so only classes in this package create endpoints; the hierarchy item does so
   * when an endpoint's relationship name matches one of the entity's relationships.
   */
  MdaProxyHierarchyEndpoint(IMdaHierarchyView.IMdaHierarchyEndpoint endpoint) {
    this.endpoint = endpoint;
  }

  /** crossReference count */
  public long getCount() {
    return endpoint.getCount();
  }

  /** crossReference identification */
  public String getIdentification() {
    return endpoint.getIdentification();
  }

  /** crossReference label */
  public String getLabel() {
    return endpoint.getLabel();
  }

  /** graph x position */
  public float getXPosition() {
    return endpoint.getXPosition();
  }

  /** graph y position */
  public float getYPosition() {
    return endpoint.getYPosition();
  }

  /** related relationship name */
  public String getRelName() {
    return endpoint.getRelName();
  }
}
