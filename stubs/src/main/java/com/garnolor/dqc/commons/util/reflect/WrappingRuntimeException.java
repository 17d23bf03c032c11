// Stand-in for the maker's utility library: an unchecked exception carrying a checked cause.
package com.garnolor.dqc.commons.util.reflect;

public class WrappingRuntimeException extends RuntimeException {

    public WrappingRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
