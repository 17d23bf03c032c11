/*
 * Holds one AI rule as an immutable tree for the GraphQL type "AimRule". It stores a function
 * name, its columns, named parameters and nested sub-rules. The instances are built through the
 * generated builder, and the getters return the stored lists as they are.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.experimental.SuperBuilder;

import java.util.List;

/**
 * SuperBuilder generates the static builder() that MdaAimRuleHelper uses. Any field left unset on
 * the builder stays null, even though every getter is declared non-null.
 */
@SuperBuilder
@GraphQLTypeName("AimRule")
public class MdaAimRuleDTO {

  private final String function;

  private final List<MdaColumnDTO> columns;

  private final List<MdaAimRuleParamDTO> params;

  /**
   * Each sub-rule is itself an MdaAimRuleDTO, so a rule forms a tree whose depth follows the
   * source rule.
   */
  private final List<MdaAimRuleDTO> subRules;

  @GraphQLField("function")
  @GraphQLNonNull
  public String getFunction() {
    return function;
  }

  @GraphQLField("columns")
  @GraphQLNonNull
  public List<MdaColumnDTO> getColumns() {
    return columns;
  }

  @GraphQLField("params")
  @GraphQLNonNull
  public List<MdaAimRuleParamDTO> getParams() {
    return params;
  }

  @GraphQLField("subRules")
  @GraphQLNonNull
  public List<MdaAimRuleDTO> getSubRules() {
    return subRules;
  }
}
