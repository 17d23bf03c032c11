// Stand-in for the maker's utility library: a named logger.
package com.garnolor.dqc.commons.logging.loggers;

public interface ILogger {

    /**
     * A logger whose name is this logger's name followed by the given one.
     */
    ILogger createSubLogger(String name);

    void debug(String message, Throwable cause);

    void info(String message);

    void warn(String message);

    void warn(String message, Throwable cause);

    void fatal(String message);

    void fatal(String message, Throwable cause);
}
