package com.garnolor.mda.shared.api;

/**
 * Action an AI matching proposal suggests; mirrors the proposal type of the AI matching service.
 */
public enum AimAction {

  /**
   * Records should be merged into one master record.
   */
  MERGE,
  /**
   * Records should be split into distinct master records.
   */
  SPLIT
}
