/*
 * Supplies the host and port that the gRPC communicator uses to open its single channel.
 */
package com.garnolor.mda.ai;

public interface IAimConfig {
    String getHost();

    int getPort();
}
