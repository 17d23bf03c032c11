// Stand-in for the host server framework: the server's configuration handed to each component.
package com.garnolor.dqc.server.config;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.resources.local.IFileSystem;

public interface IServerConfig {

    /**
     * Resolves the file names of the server's configuration.
     */
    IFileSystem getFileSystem();

    /**
     * Services the host offers to its components.
     */
    ServiceRegistry getServiceRegistry();
}
