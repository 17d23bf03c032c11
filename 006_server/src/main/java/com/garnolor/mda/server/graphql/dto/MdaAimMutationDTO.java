/*
 * Exposes the actions that change the AI matching state as GraphQL mutation fields under
 * "AimMutation". Each mutation follows the same sequence: resolve the entity through
 * getBasedOnEntity, call one ai operation with the arguments, then return the resulting status
 * wrapped together with that entity. Because the entity is resolved first, an exception from
 * getBasedOnEntity stops the call before any ai operation runs. The ai reference is the only
 * state.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.ai.MdaProxyAi;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("AimMutation")
public class MdaAimMutationDTO {

  private final MdaProxyAi ai;

  public MdaAimMutationDTO(MdaProxyAi ai) {
    this.ai = ai;
  }

  @GraphQLField("initMatching")
  @GraphQLNonNull
  public MdaAimStatusDTO initMatching(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity)
      throws Exception {
    // Resolved before initMatching so that the returned status can carry the entity description,
    // and so that a failed lookup leaves matching untouched.
    MdaProxyEntity basedOnEntity = ai.getBasedOnEntity(entity);
    IAimStatus status = ai.initMatching(entity);
    return new MdaAimStatusDTO(status, new MdaEntityDTO(basedOnEntity));
  }

  @GraphQLField("restartMatching")
  @GraphQLNonNull
  public MdaAimStatusDTO restartMatching(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("restartType") @GraphQLNonNull AimRestartType restartType
  ) throws Exception {
    MdaProxyEntity basedOnEntity = ai.getBasedOnEntity(entity);
    // The restartType argument goes to ai unchanged; what each restart type resets is decided
    // there.
    IAimStatus status = ai.restartMatching(entity, restartType);
    return new MdaAimStatusDTO(status, new MdaEntityDTO(basedOnEntity));
  }

  @GraphQLField("updateTrainingPair")
  @GraphQLNonNull
  public MdaAimStatusDTO updateTrainingPair(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("id1") long id1,
      @Argument("id2") long id2,
      @Argument("decision") @GraphQLNonNull AimDecision decision
  ) throws Exception {
    MdaProxyEntity basedOnEntity = ai.getBasedOnEntity(entity);
    // Records the decision for the pair made of id1 and id2. Unlike the query resolvers, these ids
    // are not marked non-null in the schema.
    IAimStatus status = ai.updateTrainingPair(entity, id1, id2, decision);
    return new MdaAimStatusDTO(status, new MdaEntityDTO(basedOnEntity));
  }

  @GraphQLField("evaluate")
  @GraphQLNonNull
  public MdaAimStatusDTO evaluate(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("numProposals") int numProposals,
      @Argument("confidenceThreshold") float confidenceThreshold
  ) throws Exception {
    MdaProxyEntity basedOnEntity = ai.getBasedOnEntity(entity);
    // numProposals and confidenceThreshold go to ai.evaluate unchanged; the same names appear on
    // the proposals query.
    IAimStatus status = ai.evaluate(
        entity,
        numProposals,
        confidenceThreshold
    );
    return new MdaAimStatusDTO(status, new MdaEntityDTO(basedOnEntity));
  }

  @GraphQLField("extractRules")
  @GraphQLNonNull
  public MdaAimStatusDTO extractRules(
      @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
      @Argument("minMatchConfidence") @GraphQLNonNull float minMatchConfidence,
      @Argument("minDistinctConfidence") @GraphQLNonNull float minDistinctConfidence
  ) throws Exception {
    MdaProxyEntity basedOnEntity = ai.getBasedOnEntity(entity);
    // Both confidence bounds go straight to ai.extractRules; no range checks happen here.
    IAimStatus status = ai.extractRules(entity, minMatchConfidence, minDistinctConfidence);
    return new MdaAimStatusDTO(status, new MdaEntityDTO(basedOnEntity));
  }

}
