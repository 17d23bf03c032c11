// Stand-in for the maker's MDM engine API: the drafts that involve given records.
package com.garnolor.nme.core.mda.api.drafts;

import java.util.List;

public interface IMdmRecordToDraftMapper {

    List<Long> getDraftIds(long recordId);
}
