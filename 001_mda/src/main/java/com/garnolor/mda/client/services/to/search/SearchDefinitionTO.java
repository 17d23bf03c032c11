/*
 * Service-call value that joins a search definition's descriptor with the table filter belonging
 * to it. The two are set independently through setters, and each stays null until it is set.
 */
package com.garnolor.mda.client.services.to.search;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;

public class SearchDefinitionTO extends MdaServiceCallTO {

  private SearchDefinitionDescriptorTO descriptor;
  private MdaTableFilterTO filter;

  public MdaTableFilterTO getFilter() {
    return filter;
  }

  public void setFilter(MdaTableFilterTO filter) {
    this.filter = filter;
  }

  public SearchDefinitionDescriptorTO getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(SearchDefinitionDescriptorTO descriptor) {
    this.descriptor = descriptor;
  }
}
