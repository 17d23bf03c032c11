/*
 * Declares the issue service that callers use to read and change issues, and extending Closeable
 * lets them release it with try-with-resources. Reads turn entity references, a search request or
 * a list of ids into issue lists, and a single id into one issue's detail. Changes return a call
 * result, while createIssue also returns the new id.
 */
package com.garnolor.mda.it.shared;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.MdaServiceResultTO;
import com.garnolor.mda.client.services.to.data.MdaIssueSearchRequestTO;
import com.garnolor.mda.it.shared.to.ItIssueDetailTO;
import com.garnolor.mda.it.shared.to.ItIssueInfoArrayTO;
import com.garnolor.mda.it.shared.to.ItIssueListTO;
import com.garnolor.mda.it.shared.to.ItStatusesTO;
import com.garnolor.mda.it.shared.to.in.ItEntityInfoArrayTO;
import com.garnolor.mda.it.shared.to.in.ItIssueCreateTO;
import com.garnolor.mda.it.shared.to.in.ItIssueEditTO;
import com.garnolor.mda.it.shared.to.in.ItWfTransitionTO;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.UserTO;

import java.io.Closeable;

public interface IItService extends Closeable {

  /**
   * The ItIssueInfoArrayTO returned here is the same type that getIssuesByIds accepts, so its ids
   * can be passed straight on to fetch the issue list.
   */
  ItIssueInfoArrayTO showIssues(ItEntityInfoArrayTO ids);

  ItIssueListTO getIssueList(MdaIssueSearchRequestTO request);

  ItIssueListTO getIssuesByIds(ItIssueInfoArrayTO ids);

  ItIssueDetailTO getIssueById(IdTO idTO);

  /**
   * Both version strings travel with the change alongside the issue id.
   */
  MdaServiceCallTO changeIssueAssignee(IdTO issueId, UserTO userTO, String oldVersion, String newVersion);

  MdaServiceCallTO changeWfStep(IdTO issueId, ItWfTransitionTO transition, String oldVersion, String newVersion);

  MdaServiceCallTO addComment(IdTO issueId, String author, String comment);

  MdaServiceResultTO<IdTO> createIssue(ItIssueCreateTO edit, String operation, String version);

  MdaServiceCallTO deleteIssue(IdTO edit);

  ItStatusesTO getStatuses();

  MdaServiceCallTO updateIssue(IdTO id, ItIssueEditTO edit, String oldVersion, String newVersion);

  void importTestIssues(String instanceName);
}
