// Stand-in for the maker's semantic logging library: hands out loggers named after a class.
package com.garnolor.lib.logging.semanticlogger.core.api;

public class SemanticLoggerFactory {

    public static SemanticLogger getLogger(Class<?> type) {
        return new SemanticLogger(type.getName());
    }
}
