/*
 * Presents one AI proposal as the GraphQL type "Proposal": its record pair, suggested action,
 * score, key columns and per-column scores. The getters read from the wrapped MdaAimProxyProposal
 * when a field is resolved, and nested values are wrapped in their own DTOs on each read.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.ai.MdaAimProxyProposal;
import com.garnolor.mda.shared.api.AimAction;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@GraphQLTypeName("Proposal")
public class MdaAimProposalDTO {

  private final MdaAimProxyProposal proxyProposal;

  /**
   * The constructor is package-private, so only classes in this package, such as the query DTO's
   * proposal resolvers, can create instances.
   */
  MdaAimProposalDTO(MdaAimProxyProposal proxyProposal) {
    this.proxyProposal = proxyProposal;
  }

  @GraphQLField("recordPair")
  @GraphQLNonNull
  public RecordPairDTO getRecordPair() {
    // A new RecordPairDTO is built on every read of this field.
    return new RecordPairDTO(proxyProposal.getRecordPair());
  }

  @GraphQLField("action")
  @GraphQLNonNull
  public AimAction getAction() {
    return proxyProposal.getAction();
  }

  @GraphQLField("score")
  @GraphQLNonNull
  public float getScore() {
    return proxyProposal.getScore();
  }

  @GraphQLField("keyColumns")
  @GraphQLNonNull
  public List<String> getKeyColumns() {
    // The list from the proposal is returned as is, without wrapping or copying.
    return proxyProposal.getKeyColumns();
  }

  @GraphQLField("columnScores")
  @GraphQLNonNull
  public Set<MdaAimColumnScoreDTO> getColumnScores() {
    // Wrapping each column score and collecting into a Set drops elements that are equal and gives
    // no fixed order.
    return proxyProposal.getColumnScores().stream()
        .map(MdaAimColumnScoreDTO::new)
        .collect(Collectors.toSet());
  }
}
