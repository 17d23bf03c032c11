// Stand-in for the maker's MDM engine API: outcome of an engine task.
package com.garnolor.nme.core.exec;

public enum NmeTaskResultCode {
    OK,
    FAILED
}
