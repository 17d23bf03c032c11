package com.garnolor.mda.shared;

/**
 * Publish state on server side.
 *
 */
public enum MdaPublishState {

  /**
   * OK state (draft was published).
   */
  OK,
  /**
   * Fail in pre-precessing phase (draft was not deleted - still in WF history, etc.).
   */
  FAIL_PREPARATION,
  /**
   * Fail in processing phase (draft old version is deleted from table).
   */
  FAIL_PROCESS
}
