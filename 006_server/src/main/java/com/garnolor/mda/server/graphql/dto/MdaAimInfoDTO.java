/*
 * Presents one matching-info entry as the GraphQL type "MatchingInfo". It joins the raw info with
 * an entity DTO that the caller resolves beforehand. Every field is computed on request, so each
 * read builds new DTOs from the wrapped info.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.security.ai.MdaAimProxyColumn;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.val;

import java.util.Set;
import java.util.stream.Collectors;

@GraphQLTypeName("MatchingInfo")
public class MdaAimInfoDTO {

  private final IAimMatchingsInfo.IMdaAiMatchingInfo info;
  private final MdaEntityDTO basedOnEntity;

  public MdaAimInfoDTO(IAimMatchingsInfo.IMdaAiMatchingInfo info, MdaEntityDTO basedOnEntity) {
    this.info = info;
    this.basedOnEntity = basedOnEntity;
  }

  @GraphQLField("status")
  @GraphQLNonNull
  public MdaAimStatusDTO getStatus() {
    // Every status built from this entry shares the basedOnEntity given at construction instead of
    // resolving the entity again.
    return new MdaAimStatusDTO(info.getStatus(), basedOnEntity);
  }

  @GraphQLField("entityId")
  @GraphQLNonNull
  public MdaEntityIdDTO getEntityId() {
    return new MdaEntityIdDTO(info.getEntityId());
  }

  @GraphQLField("label")
  public String getLabel() {
    return info.getLabel();
  }

  @GraphQLField("matchingColumns")
  @GraphQLNonNull
  public Set<MdaColumnDTO> getMatchingColumns() {
    val cols = info.getMatchingColumns();
    // Each raw column is first wrapped in MdaAimProxyColumn and then in MdaColumnDTO. Collecting
    // into a Set drops elements that are equal and gives no fixed order.
    return cols.stream().map(MdaAimProxyColumn::new)
        .map(MdaColumnDTO::new).collect(Collectors.toSet());
  }
}
