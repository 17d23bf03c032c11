// Stand-in for the maker's MDM engine API: a page of found drafts with the total count.
package com.garnolor.nme.core.mda.api;

import java.util.Collection;

public interface IMdmDraftFindResult<T> {

    Collection<T> getDrafts();

    long getTotalCount();
}
