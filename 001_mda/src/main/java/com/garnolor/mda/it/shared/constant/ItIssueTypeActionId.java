package com.garnolor.mda.it.shared.constant;

/**
 * Possible types of issue instances.
 */
public enum ItIssueTypeActionId {

  /**
   * Issue created from Q.
   */
  Q,

  /**
   * Issue created from Remote Q.
   */
  M,

  /**
   * Issue created from Notification.
   */
  N;
}
