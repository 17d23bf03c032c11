/*
 * Pairs an ItIssueAction such as RECORD or COMPARE with the ItActionLinkTO it applies to.
 */
package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.it.shared.constant.ItIssueAction;

import java.io.Serializable;

public class ItOpenActionTO implements Serializable {
  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = 3510607500389815715L;

  private ItIssueAction action;
  private ItActionLinkTO link;

  public ItOpenActionTO() {
  }

  public ItOpenActionTO(ItIssueAction action, ItActionLinkTO link) {
    this.action = action;
    this.link = link;
  }

  public ItIssueAction getAction() {
    return action;
  }

  public ItActionLinkTO getLink() {
    return link;
  }

  @Override
  public String toString() {
    // Embeds the link's own toString, which prints its entity and ids array.
    return "ItOpenActionTO [action=" + action + ", link=" + link + "]";
  }
}
