// Stand-in for the host server framework: the server's configuration, a file system and a service registry.
package com.garnolor.dqc.server.config;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.resources.local.IFileSystem;

public class ServerConfig implements IServerConfig {

    private final IFileSystem fileSystem;
    private final ServiceRegistry serviceRegistry;

    public ServerConfig(IFileSystem fileSystem, ServiceRegistry serviceRegistry) {
        this.fileSystem = fileSystem;
        this.serviceRegistry = serviceRegistry;
    }

    @Override
    public IFileSystem getFileSystem() {
        return fileSystem;
    }

    @Override
    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }
}
