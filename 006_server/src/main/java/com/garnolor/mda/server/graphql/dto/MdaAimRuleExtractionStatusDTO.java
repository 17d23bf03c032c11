/*
 * Presents the rule-extraction part of an AIM status as the GraphQL type
 * "AimRuleExtractionStatus". The fields cover computation state, number of extracted rules and the
 * two confidence bounds. Each getter delegates to the wrapped AimStatus.AimRuleExtractionStatus.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.beans.ConstructorProperties;

@GraphQLTypeName("AimRuleExtractionStatus")
public class MdaAimRuleExtractionStatusDTO {

  /**
   * Every getter reads from this object, so it must not be null when a field is resolved.
   */
  private final AimStatus.AimRuleExtractionStatus ruleExtractionStatus;

  @GraphQLField("computationState")
  @GraphQLNonNull
  public AimStatus.AimComputationState getComputationState() {
    return ruleExtractionStatus.getState();
  }

  @GraphQLField("rulesExtractedCount")
  @GraphQLNonNull
  public int getRulesExtractedCount() {
    return ruleExtractionStatus.getRulesExtractedCount();
  }

  @GraphQLField("minMatchConfidence")
  @GraphQLNonNull
  public float getMinMatchConfidence() {
    return ruleExtractionStatus.getMinMatchConfidence();
  }

  @GraphQLField("minDistinctConfidence")
  @GraphQLNonNull
  public float getMinDistinctConfidence() {
    return ruleExtractionStatus.getMinDistinctConfidence();
  }

  /**
   * ConstructorProperties binds the "ruleExtractionStatus" property name to this argument for
   * java.beans tooling.
   */
  @ConstructorProperties({"ruleExtractionStatus"})
  public MdaAimRuleExtractionStatusDTO(AimStatus.AimRuleExtractionStatus ruleExtractionStatus) {
    this.ruleExtractionStatus = ruleExtractionStatus;
  }
}
