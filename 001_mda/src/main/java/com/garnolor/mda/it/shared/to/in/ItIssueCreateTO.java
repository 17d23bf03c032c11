/*
 * Input for createIssue. The type, instance id, source system name, entity and one open action are
 * fixed by the full constructor and have no setters. The editable content such as severity,
 * assignee and texts comes separately through setEdit, because no constructor takes it.
 */
package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.it.shared.constant.ItIssueType;

import java.io.Serializable;

/**
 * Data transfer object which contains information necessary to create an issue.
 */
public class ItIssueCreateTO implements Serializable {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = -6152209226240089537L;

  /**
   * Null after either constructor until setEdit supplies it.
   */
  private ItIssueEditTO edit;
  private ItIssueType type;
  /**
   * Combines the kind of source, Q, M or N, with a numeric instance id.
   */
  private ItIssueInstanceIdTO instanceId;
  private String system;
  private MdaEntityIdTO entity;
  /**
   * A single open action, while ItIssueDetailTO holds an array of them.
   */
  private ItOpenActionTO action;

  /**
   * Default constructor.
   */
  public ItIssueCreateTO() {
    // empty
  }

  /**
   * Full constructor.
   *
   * @param type                 type of issue
   */
  public ItIssueCreateTO(ItIssueType type, ItIssueInstanceIdTO instanceId,
      String system, MdaEntityIdTO entity, ItOpenActionTO action) {
    super();
    this.type = type;
    this.instanceId = instanceId;
    this.system = system;
    this.entity = entity;
    this.action = action;
  }

  public ItIssueEditTO getEdit() {
    return edit;
  }

  public void setEdit(ItIssueEditTO edit) {
    this.edit = edit;
  }

  public ItIssueType getType() {
    return type;
  }

  public ItIssueInstanceIdTO getInstanceId() {
    return instanceId;
  }

  public String getSystem() {
    return system;
  }

  public MdaEntityIdTO getEntity() {
    return entity;
  }

  public ItOpenActionTO getAction() {
    return action;
  }
}
