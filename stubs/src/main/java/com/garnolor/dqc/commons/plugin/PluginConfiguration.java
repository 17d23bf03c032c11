// Stand-in for the maker's utility library: facts about the running product.
package com.garnolor.dqc.commons.plugin;

import com.garnolor.dqc.commons.version.VersionInfo;

public class PluginConfiguration {

    private static final PluginConfiguration INSTANCE = new PluginConfiguration();

    private final VersionInfo purityVersion;

    private PluginConfiguration() {
        // The Implementation-Version of the jar holding this class; "unknown" when run from classes.
        String version = PluginConfiguration.class.getPackage().getImplementationVersion();
        purityVersion = new VersionInfo(version != null ? version : "unknown");
    }

    public static PluginConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * The product version.
     */
    public VersionInfo getPurityVersion() {
        return purityVersion;
    }
}
