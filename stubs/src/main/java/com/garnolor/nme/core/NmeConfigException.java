// Stand-in for the maker's MDM engine API: checked exception of a wrong engine configuration.
package com.garnolor.nme.core;

public class NmeConfigException extends Exception {

    public NmeConfigException(String message) {
        super(message);
    }
}
