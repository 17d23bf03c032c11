/*
 * Kinds of open action; ItOpenActionTO pairs one with a link.
 */
package com.garnolor.mda.it.shared.constant;

public enum ItIssueAction {
  RECORD,
  COMPARE
}
