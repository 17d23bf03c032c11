// Stand-in for the maker's MDM engine API: handle of an enqueued engine task.
package com.garnolor.nme.core.exec;

import java.util.Date;

public interface INmeTaskHandle {

    long getId();

    String getName();

    Date getEnqueueTimestamp();

    Date getStartTimestamp();

    Date getFinishTimestamp();

    /**
     * The result, or null while the task runs.
     */
    NmeTaskResult getResult();

    NmeTaskResult waitFor();
}
