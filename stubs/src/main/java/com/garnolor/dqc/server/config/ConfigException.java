// Stand-in for the host server framework: error in a server component's configuration.
package com.garnolor.dqc.server.config;

public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
