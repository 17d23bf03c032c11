package com.garnolor.mda.shared.api;

/**
 * User decision on a training pair; mirrors the matching decision of the AI matching service.
 */
public enum AimDecision {

  /**
   * The two records describe the same subject.
   */
  MATCH,
  /**
   * The two records describe different subjects.
   */
  DISTINCT
}
