// Stand-in for the maker's MDM engine API: result of a finished engine task.
package com.garnolor.nme.core.exec;

public class NmeTaskResult {

    private final NmeTaskResultCode resultCode;
    private final Throwable exception;
    private final String exceptionMessage;

    public NmeTaskResult(NmeTaskResultCode resultCode, Throwable exception, String exceptionMessage) {
        this.resultCode = resultCode;
        this.exception = exception;
        this.exceptionMessage = exceptionMessage;
    }

    public NmeTaskResultCode getResultCode() {
        return resultCode;
    }

    public Throwable getException() {
        return exception;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
