/*
 * Presents the matching part of an AIM status as the GraphQL type "AimMatchingStatus". The fields
 * cover computation state, merge, split and cached proposal counts, and the confidence threshold.
 * Every getter delegates to the wrapped AimStatus.AimMatchingStatus without any conversion.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.beans.ConstructorProperties;

@GraphQLTypeName("AimMatchingStatus")
public class MdaAimMatchingStatusDTO {

  private final AimStatus.AimMatchingStatus matchingStatus;

  @GraphQLField("computationState")
  @GraphQLNonNull
  public AimStatus.AimComputationState getComputationState() {
    return matchingStatus.getState();
  }

  @GraphQLField("mergeProposalsCount")
  @GraphQLNonNull
  public int getMergeProposalsCount() {
    return matchingStatus.getMergeProposalsCount();
  }

  @GraphQLField("splitProposalsCount")
  @GraphQLNonNull
  public int getSplitProposalsCount() {
    return matchingStatus.getSplitProposalsCount();
  }

  /**
   * The schema name comes from the annotation, not the getter name, so clients must query
   * "cachedProposalCount" (singular) even though the Java method says "Proposals".
   */
  @GraphQLField("cachedProposalCount")
  @GraphQLNonNull
  public int getCachedProposalsCount() {
    return matchingStatus.getCachedProposalsCount();
  }

  @GraphQLField("confidenceThreshold")
  @GraphQLNonNull
  public float getConfidenceThreshold() {
    return matchingStatus.getConfidenceThreshold();
  }

  /**
   * ConstructorProperties ties the "matchingStatus" property name to this constructor's only
   * argument for java.beans tooling.
   */
  @ConstructorProperties({"matchingStatus"})
  public MdaAimMatchingStatusDTO(AimStatus.AimMatchingStatus matchingStatus) {
    this.matchingStatus = matchingStatus;
  }
}
