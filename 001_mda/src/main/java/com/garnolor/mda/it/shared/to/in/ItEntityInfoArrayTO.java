/*
 * Request for showIssues: an array of entity and id pairs, plus one ItIssueTypeActionId.
 */
package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.it.shared.constant.ItIssueTypeActionId;

import java.io.Serializable;

/**
 * Data transfer object which contains information and array about ids.
 *
 */
public class ItEntityInfoArrayTO implements Serializable {

  private static final long serialVersionUID = 2426677630806109878L;
  private ItEntityInfoTO[] infoArray;
  /**
   * One type covers every element of infoArray; elements have no type of their own.
   */
  private ItIssueTypeActionId type;

  public ItEntityInfoArrayTO() {
  }

  /**
   * The array is kept by reference, not copied.
   */
  public ItEntityInfoArrayTO(ItEntityInfoTO[] infoArray, ItIssueTypeActionId type) {
    this.infoArray = infoArray;
    this.type = type;

  }

  public ItEntityInfoTO[] getInfoArray() {
    return infoArray;
  }

  public ItIssueTypeActionId getType() {
    return type;
  }

}
