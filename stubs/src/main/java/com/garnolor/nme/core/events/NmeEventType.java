// Stand-in for the maker's MDM engine API: kind of a record change.
package com.garnolor.nme.core.events;

public enum NmeEventType {
    INSERT,
    UPDATE,
    DELETE
}
