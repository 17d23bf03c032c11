/*
 * Exposes the AI matching features of an MdaProxyAi as read-only GraphQL query fields, each keyed
 * by the entity passed in the "entityDes" argument. Every resolver forwards its arguments to one
 * or two calls on the shared ai instance and wraps each returned item in the matching DTO.
 * Resolvers that return a status also resolve the entity through getBasedOnEntity, so clients get
 * the entity description next to the status. No state is kept besides the ai reference, and
 * results are built fresh on each call.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.IAimBlockingRules;
import com.garnolor.mda.ai.IAimRuleSuggestions;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.in.AimProposalType;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.ai.MdaProxyAi;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.val;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@GraphQLTypeName("Aim")
public class MdaAimDTO {

  /**
   * Every resolver in this type delegates to this single instance; the matching work itself is not
   * done here.
   */
  private final MdaProxyAi ai;

  public MdaAimDTO(MdaProxyAi ai) {
    this.ai = ai;
  }

  @GraphQLField("status")
  @GraphQLNonNull
  public MdaAimStatusDTO getStatus(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity)
      throws Exception {
    // The status is read before the entity is resolved, so an exception from getStatus stops the
    // call before getBasedOnEntity runs.
    IAimStatus aiStatus = ai.getStatus(entity);
    MdaProxyEntity proxyEntity = ai.getBasedOnEntity(entity);
    return new MdaAimStatusDTO(aiStatus, new MdaEntityDTO(proxyEntity));
  }

  @GraphQLField("statuses")
  @GraphQLNonNull
  public List<MdaAimInfoDTO> getStatuses() throws Exception {

    val matchingInfo = new ArrayList<MdaAimInfoDTO>();
    // Builds one MatchingInfo per entry that getStatuses reports, in the order getInfoList returns
    // them; an empty info list gives an empty result list.
    for (IAimMatchingsInfo.IMdaAiMatchingInfo info : ai.getStatuses().getInfoList()) {
      // Each entry triggers its own getBasedOnEntity lookup, so n entries mean n extra calls on
      // ai.
      MdaProxyEntity basedOnEntity = ai.getBasedOnEntity(info.getEntityId());
      val infoDTO = new MdaAimInfoDTO(info, new MdaEntityDTO(basedOnEntity));
      matchingInfo.add(infoDTO);
    }
    return matchingInfo;
  }

  @GraphQLField("trainingPair")
  @GraphQLNonNull
  public RecordPairDTO getTrainingPair(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity)
      throws Exception {
    // Wraps whatever pair getTrainingPair hands back; this method adds no selection logic of its
    // own.
    return new RecordPairDTO(ai.getTrainingPair(entity));
  }

  @GraphQLField("specificPair")
  @GraphQLNonNull
  public RecordPairDTO getSpecificPair(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("id1") @GraphQLNonNull long id1,
      @Argument("id2") @GraphQLNonNull long id2
  ) throws Exception {
    // Asks for the pair made of the two given record ids instead of letting the AI choose one, as
    // getTrainingPair does.
    return new RecordPairDTO(ai.getSpecificTrainingPair(entity, id1, id2));
  }

  @GraphQLField("proposals")
  @GraphQLNonNull
  public List<MdaAimProposalDTO> getProposals(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("numProposals") int numProposals,
      @Argument("type") @GraphQLNonNull AimProposalType type,
      @Argument("confidenceThreshold") float confidenceThreshold
  ) throws Exception {
    val proposals = new ArrayList<MdaAimProposalDTO>();
    // All four arguments pass unchanged to ai.getProposals; limiting by count, type and confidence
    // happens behind that call.
    for (val proposal : ai.getProposals(entity, numProposals, type, confidenceThreshold)) {
      proposals.add(new MdaAimProposalDTO(proposal));
    }
    return proposals;
  }

  @GraphQLField("proposal")
  @GraphQLNonNull
  public MdaAimProposalDTO getProposal(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("id1") @GraphQLNonNull long id1,
      @Argument("id2") @GraphQLNonNull long id2
  ) throws Exception {
    val proposalDetail = ai.getProposal(entity, id1, id2);
    return new MdaAimProposalDTO(proposalDetail);
  }

  @GraphQLField("ruleSuggestions")
  @GraphQLNonNull
  public List<MdaAimRuleSuggestionDTO> getRuleSuggestions(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity
  ) throws Exception {
    // Maps each suggestion through the MdaAimRuleSuggestionDTO constructor, keeping the order of
    // the source list.
    IAimRuleSuggestions rulesSuggestions = ai.getRules(entity);
    return rulesSuggestions.getRuleSuggestions().stream()
        .map(MdaAimRuleSuggestionDTO::new)
        .collect(Collectors.toList());
  }

  @GraphQLField("blockingRules")
  @GraphQLNonNull
  public List<MdaAimBlockingRuleDTO> getBlockingRules(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity
  ) throws Exception {
    // Same shape as the rule suggestions resolver, but built from the blocking rules source and
    // its getRules list.
    IAimBlockingRules blockingRules = ai.getBlockingRules(entity);
    return blockingRules.getRules().stream()
        .map(MdaAimBlockingRuleDTO::new)
        .collect(Collectors.toList());
  }

  @GraphQLField("existingTrainingPairs")
  @GraphQLNonNull
  public List<MdaAimTrainingPairDTO> getExistingTrainingPairs(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity)
      throws Exception {
    val allTrain = new ArrayList<MdaAimTrainingPairDTO>();
    // Uses the enriched variant of the training pair lookup and wraps each pair, keeping the
    // source order.
    for (val trainingPair : ai.getExistingTrainingPairsEnriched(entity)) {
      allTrain.add(new MdaAimTrainingPairDTO(trainingPair));
    }
    return allTrain;
  }

  @GraphQLField("matchingColumns")
  @GraphQLNonNull
  public Set<MdaColumnDTO> getAiMatchingColumns(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entityId) {
    val cols = ai.getAiMatchingColumns(entityId);
    // Collectors.toSet drops elements that MdaColumnDTO's equals treats as the same and does not
    // keep the source order. Unlike the other resolvers, this one declares no checked exception.
    return cols.stream().map(MdaColumnDTO::new).collect(Collectors.toSet());
  }

  @GraphQLField("aiCapatibilites")
  @GraphQLNonNull
  public Set<MdaAICapatibility> getAiCapatibilites(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity)
      throws Exception {
    // The capability set from ai is handed straight to GraphQL without any wrapper DTO.
    return ai.getAiCapatibilites(entity);
  }

}
