/*
 * Service-call result wrapping an array of full search definitions; the array stays null until
 * setDefinitions assigns it.
 */
package com.garnolor.mda.client.services.to.search;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class SearchDefinitionsTO extends MdaServiceCallTO {

  private SearchDefinitionTO[] definitions;

  public SearchDefinitionTO[] getDefinitions() {
    return definitions;
  }

  public void setDefinitions(SearchDefinitionTO[] definitions) {
    this.definitions = definitions;
  }
}
