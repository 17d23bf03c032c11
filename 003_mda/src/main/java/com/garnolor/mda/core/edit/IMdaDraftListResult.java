/*
 * Declares a collection of drafts together with an int count.
 */
package com.garnolor.mda.core.edit;

import java.util.Collection;

public interface IMdaDraftListResult {

  Collection<IMdaDraft> getDrafts();

  int getCount();
}
