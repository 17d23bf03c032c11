// Stand-in for the maker's resources library: a file name that cannot be resolved.
package com.garnolor.dqc.resources.local;

public class PathException extends Exception {

    public PathException(String message) {
        super(message);
    }
}
