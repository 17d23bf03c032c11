// Stand-in for the maker's utility library: exception helpers.
package com.garnolor.dqc.commons.util;

import com.garnolor.dqc.commons.util.reflect.WrappingRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * The printed stack trace of the throwable, causes included.
     */
    public static String collectStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            t.printStackTrace(pw);
        }
        return sw.toString();
    }

    /**
     * The throwable itself when unchecked, else wrapped in a {@link WrappingRuntimeException}.
     */
    public static RuntimeException wrapException(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new WrappingRuntimeException(t.getMessage(), t);
    }
}
