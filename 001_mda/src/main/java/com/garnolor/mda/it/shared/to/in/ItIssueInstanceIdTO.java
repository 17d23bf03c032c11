/*
 * Identifies the source instance of an issue by its kind of origin and a numeric id.
 */
package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.it.shared.constant.ItIssueTypeActionId;

import java.io.Serializable;

/**
 * Data transfer object which contains id of issue's instance.
 */
public class ItIssueInstanceIdTO implements Serializable {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = -868518163416417769L;

  private ItIssueTypeActionId issueActionType;
  /**
   * Primitive long, so the no-arg constructor leaves it at 0, while issueActionType stays null.
   */
  private long instanceId;

  public ItIssueInstanceIdTO() {
  }

  public ItIssueInstanceIdTO(ItIssueTypeActionId issueActionType,
      long instanceId) {
    this.issueActionType = issueActionType;
    this.instanceId = instanceId;
  }

  public ItIssueTypeActionId getIssueActionType() {
    return issueActionType;
  }

  public long getInstanceId() {
    return instanceId;
  }
}
