package com.garnolor.mda.it.shared.to;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.it.shared.to.in.ItRecordTO;

/**
 * Data transfer object which contains one page of issues and the total count of issues found.
 */
public class ItIssueListTO extends MdaServiceCallTO {

  private ItRecordTO[] issues;
  private int totalCount;

  /**
   * Default constructor.
   */
  public ItIssueListTO() {
  }

  public ItIssueListTO(ItRecordTO[] issues, int totalCount) {
    this.issues = issues;
    this.totalCount = totalCount;
  }

  public ItRecordTO[] getIssues() {
    return issues;
  }

  public void setIssues(ItRecordTO[] issues) {
    this.issues = issues;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }
}
