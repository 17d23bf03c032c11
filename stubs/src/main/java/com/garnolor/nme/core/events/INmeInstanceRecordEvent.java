// Stand-in for the maker's MDM engine API: a change of an instance record.
package com.garnolor.nme.core.events;

import com.garnolor.nme.core.model.INmeSourceSystem;

public interface INmeInstanceRecordEvent extends INmeRecordEventBase {

    INmeSourceSystem getSourceSystem();
}
