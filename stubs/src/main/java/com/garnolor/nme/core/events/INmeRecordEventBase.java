// Stand-in for the maker's MDM engine API: a change of one record (old and new values).
package com.garnolor.nme.core.events;

import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeRecordMetadata;

public interface INmeRecordEventBase {

    INmeEntityBase getEntity();

    NmeEventType getEventType();

    long getRecordId();

    Object getOldValue(String columnName);

    Object getValue(String columnName);

    boolean wasActive();

    INmeRecordMetadata getRecordMetadata();
}
