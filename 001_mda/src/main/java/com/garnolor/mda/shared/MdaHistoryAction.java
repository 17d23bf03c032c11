package com.garnolor.mda.shared;

/**
 * Draft history action.
 *
 */
public enum MdaHistoryAction {

  /**
   * When draft is created.
   */
  CREATE,
  /**
   * When draft is moved.
   */
  MOVE,
  /**
   * When draft is published.
   */
  PUBLISH,
  /**
   * When is discarded.
   */
  DISCARD,
  /**
   * Comment.
   */
  COMMENT,
  /**
   * When draft publishing failed.
   */
  PUBLISH_FAIL
}
