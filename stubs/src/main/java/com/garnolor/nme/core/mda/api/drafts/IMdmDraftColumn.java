// Stand-in for the maker's MDM engine API: a column of the stored drafts, usable in draft filters.
package com.garnolor.nme.core.mda.api.drafts;

import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;

public interface IMdmDraftColumn extends IMdmFilterColumn {
}
