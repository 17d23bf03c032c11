/*
 * Exposes an AI matching id to GraphQL as "AimMatchingId", with its layer name and entity name.
 * Both fields are nullable and simply pass through.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("AimMatchingId")
public class MdaAimMatchingIdDTO {

  /**
   * Both getters read from this object, so it must not be null when a field is resolved.
   */
  private final AimMatchingId aimMatchingId;

  public MdaAimMatchingIdDTO(AimMatchingId aimMatchingId) {
    this.aimMatchingId = aimMatchingId;
  }

  @GraphQLField("layerName")
  public String getLayerName() {
    return aimMatchingId.getLayerName();
  }

  @GraphQLField("entityName")
  public String getEntityName() {
    return aimMatchingId.getEntityName();
  }
}
