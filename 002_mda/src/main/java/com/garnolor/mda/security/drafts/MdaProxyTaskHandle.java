/*
 * Exposes a task handle's id, name, result code, message and timestamps by reading the wrapped
 * handle on each call. Because nothing is cached, later calls show the handle's state at the time
 * of the call.
 */
package com.garnolor.mda.security.drafts;

import com.garnolor.mda.security.model.MdaUserSecurity;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.exec.NmeTaskResult;
import com.garnolor.nme.core.exec.NmeTaskResultCode;

import java.util.Date;

public class MdaProxyTaskHandle {

    private final INmeTaskHandle task;

    public MdaProxyTaskHandle(INmeTaskHandle task, MdaUserSecurity identity) {
        this.task = task;
    }

    public long getId() {
        return this.task.getId();
    }

    public String getName() {
        return this.task.getName();
    }


    public NmeTaskResultCode getResult() {
        // The result is fetched from the handle on every call, and only its result code is
        // returned.
        return this.task.getResult().getResultCode();
    }

    public String getMessage() {
        // Prefers the message of the result's exception object when one is present, and otherwise
        // falls back to the exception message text stored on the result.
        NmeTaskResult result = this.task.getResult();
        return result.getException() != null ? result.getException().getMessage() : result.getExceptionMessage();
    }

    public Date getEnqueueTimestamp() {
        return this.task.getEnqueueTimestamp();
    }

    public Date getStartTimestamp() {
        return this.task.getStartTimestamp();
    }

    public Date getFinishTimestamp() {
        return this.task.getFinishTimestamp();
    }

}
