// Stand-in for the host server framework: a running server component, started and stopped by the host.
package com.garnolor.dqc.server.config;

public interface IServerComponentInstance {

    void start() throws Exception;

    void stop();
}
