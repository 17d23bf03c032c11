// Stand-in for the maker's utility library: a product version.
package com.garnolor.dqc.commons.version;

public class VersionInfo {

    private final String version;

    public VersionInfo(String version) {
        this.version = version;
    }

    /**
     * The version text, e.g. "1.2.0".
     */
    @Override
    public String toString() {
        return version;
    }
}
