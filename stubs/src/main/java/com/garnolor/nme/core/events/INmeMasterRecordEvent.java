// Stand-in for the maker's MDM engine API: a change of a master record.
package com.garnolor.nme.core.events;

import com.garnolor.nme.core.mda.api.IMdmRecord;

public interface INmeMasterRecordEvent extends INmeRecordEventBase {

    IMdmRecord getMdmRecord();

    Object getNature();
}
