/*
 * Shows an AI error message to GraphQL as the type "AimError", with its matching phase and its
 * text. Each getter reads straight through to the wrapped AimErrorMessage.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.internal.transport.out.AimErrorMessage;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.beans.ConstructorProperties;

@GraphQLTypeName("AimError")
public class MdaAimErrorDTO {

  private final AimErrorMessage errorMessage;

  @GraphQLField("phase")
  @GraphQLNonNull
  public AimMatchingPhase getPhase() {
    return errorMessage.getPhase();
  }

  @GraphQLField("message")
  @GraphQLNonNull
  public String getMessage() {
    return errorMessage.getMessage();
  }

  /**
   * ConstructorProperties names this parameter "errorMessage", which lets java.beans tooling match
   * the property name to the constructor argument.
   */
  @ConstructorProperties({"errorMessage"})
  public MdaAimErrorDTO(AimErrorMessage errorMessage) {
    this.errorMessage = errorMessage;
  }
}
