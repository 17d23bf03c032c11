// Stand-in for the maker's utility library: a bean could not be filled or a class not used by reflection.
package com.garnolor.dqc.commons.util.reflect;

public class ReflectionException extends Exception {

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
