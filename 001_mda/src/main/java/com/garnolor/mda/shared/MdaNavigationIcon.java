/*
 * Plain enum of nine navigation icon constants with no behaviour.
 */
package com.garnolor.mda.shared;

public enum MdaNavigationIcon {

  MASTER, DATASET, INSTANCE, REFERENCE, CUSTOM, ISSUES, DRAFTS, AI_MATCHING, DASHBOARD
}
