// Stand-in for the host server framework: a configurable server component the host loads.
package com.garnolor.dqc.server.services;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.dqc.server.config.IServerComponentInstance;
import com.garnolor.dqc.server.config.IServerConfig;

public abstract class BaseServerComponent {

    /**
     * Capabilities the server must offer before this component starts.
     */
    public abstract String[] requiredCapabilities();

    /**
     * Capabilities used when present.
     */
    public abstract String[] optionalCapabilities();

    /**
     * Creates the running instance of this component.
     */
    public abstract IServerComponentInstance init(IServerConfig config, ILogger logger) throws ConfigException;
}
