/*
 * Service-call result carrying an array of search definition descriptors, which stays null until
 * setDefinitions assigns it.
 */
package com.garnolor.mda.client.services.to.search;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class SearchDefinitionDescriptorsTO extends MdaServiceCallTO {

  private SearchDefinitionDescriptorTO[] definitions;

  public SearchDefinitionDescriptorTO[] getDefinitions() {
    return definitions;
  }

  public void setDefinitions(SearchDefinitionDescriptorTO[] definitions) {
    this.definitions = definitions;
  }
}
