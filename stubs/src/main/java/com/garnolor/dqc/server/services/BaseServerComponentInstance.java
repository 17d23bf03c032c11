// Stand-in for the host server framework: base of a running component instance.
package com.garnolor.dqc.server.services;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.server.config.IServerComponentInstance;

public abstract class BaseServerComponentInstance implements IServerComponentInstance {

    private final ILogger logger;

    protected BaseServerComponentInstance(BaseServerComponent component, ILogger logger) {
        this.logger = logger;
    }

    public ILogger getLogger() {
        return logger;
    }
}
