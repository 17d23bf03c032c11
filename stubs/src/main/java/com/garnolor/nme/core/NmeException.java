// Stand-in for the maker's MDM engine API: checked exception of engine operations.
package com.garnolor.nme.core;

public class NmeException extends Exception {

    public NmeException(String message) {
        super(message);
    }

    public NmeException(String message, Throwable cause) {
        super(message, cause);
    }
}
