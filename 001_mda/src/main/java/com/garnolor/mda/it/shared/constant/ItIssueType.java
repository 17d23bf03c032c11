package com.garnolor.mda.it.shared.constant;

/**
 * MDA_ISSUE is the only value, carried by the create and detail objects.
 */
public enum ItIssueType {

  MDA_ISSUE

}
