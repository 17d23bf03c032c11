// Stand-in for the maker's utility library: a logger writing to standard error.
package com.garnolor.dqc.commons.logging.loggers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes one line per message ("time LEVEL [name] message") to standard error, followed by the
 * stack trace of the cause, if any.
 */
public class StdErrLogger implements ILogger {

    private final String name;

    public StdErrLogger(String name) {
        this.name = name;
    }

    @Override
    public ILogger createSubLogger(String name) {
        return new StdErrLogger(this.name + "." + name);
    }

    @Override
    public void debug(String message, Throwable cause) {
        log("DEBUG", message, cause);
    }

    @Override
    public void info(String message) {
        log("INFO", message, null);
    }

    @Override
    public void warn(String message) {
        log("WARN", message, null);
    }

    @Override
    public void warn(String message, Throwable cause) {
        log("WARN", message, cause);
    }

    @Override
    public void fatal(String message) {
        log("FATAL", message, null);
    }

    @Override
    public void fatal(String message, Throwable cause) {
        log("FATAL", message, cause);
    }

    private void log(String level, String message, Throwable cause) {
        synchronized (System.err) {
            System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + level
                    + " [" + name + "] " + message);
            if (cause != null) {
                cause.printStackTrace(System.err);
            }
        }
    }
}
