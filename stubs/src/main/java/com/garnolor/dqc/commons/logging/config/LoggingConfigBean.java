// Stand-in for the maker's utility library: configuration of a file logger, read from an XML file.
package com.garnolor.dqc.commons.logging.config;

/**
 * Example: {@code <logging><file>logs/audit.log</file></logging>}.
 */
public class LoggingConfigBean {

    private String file;

    /**
     * The file the logger writes to.
     */
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
