package com.garnolor.mda.client.services.to.rowlabel;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.util.TreeMap;

/**
 * Returns labels for multiple rows as a map of index inside the batch to row label.
 */
public class MdaBatchRowLabelsTO extends MdaServiceCallTO {
  private static final long serialVersionUID = 6270759771686976250L;

  /**
   * TreeMap keeps entries sorted by batch index, so iteration yields labels in batch order.
   */
  private TreeMap<Integer, EntityRowLabelTO> rowLabels;

  public MdaBatchRowLabelsTO() {
    rowLabels = new TreeMap<>();
  }

  /**
   * Returns the map itself; callers fill it directly.
   */
  public TreeMap<Integer, EntityRowLabelTO> getEntries() {
    return rowLabels;
  }
}
