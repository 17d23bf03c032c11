package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mdm.shared.to.UserTO;

import java.io.Serializable;

/**
 * Data transfer object which contains informations about edit record.
 */
public class ItIssueEditTO implements Serializable {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = -6152209226240089537L;

  /**
   * Every field is null until its setter runs; no constructor fills them.
   */
  private ItSeverityTO severity;
  private UserTO assignee;
  private String problem;
  private String label;
  /**
   * The underscore in the accessor names makes the bean property name description_text. Renaming
   * the accessors changes that name.
   */
  private String description_text;

  /**
   * Default constructor.
   */
  public ItIssueEditTO() {
  }

  /**
   * Returns severity of record
   *
   * @return severity of record
   */
  public ItSeverityTO getSeverity() {
    return severity;
  }

  /**
   * Set the severity of record
   *
   * @param severity of record
   */
  public void setSeverity(ItSeverityTO severity) {
    this.severity = severity;
  }

  /**
   * Returns name of assignee
   *
   * @return name of assignee
   */
  public UserTO getAssignee() {
    return assignee;
  }

  /**
   * Set the name of assignee
   *
   * @param assignee new name of assignee
   */
  public void setAssignee(UserTO assignee) {
    this.assignee = assignee;
  }

  /**
   * Returns problem of record
   *
   * @return problem of record
   */
  public String getProblem() {
    return problem;
  }

  /**
   * Set the problem of record
   *
   * @param problem new problem of record
   */
  public void setProblem(String problem) {
    this.problem = problem;
  }

  /**
   * Returns label of record
   *
   * @return label of record
   */
  public String getLabel() {
    return label;
  }

  /**
   * Set the label of record
   *
   * @param label new label of record
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Returns description text of record.
   *
   * @return description text of record
   */
  public String getDescription_text() {
    // Returns null until setDescription_text is called.
    return description_text;
  }

  /**
   * Set the description text of record
   *
   * @param description_text the description text of record
   */
  public void setDescription_text(String description_text) {
    this.description_text = description_text;
  }
}
