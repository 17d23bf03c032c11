/*
 * gRPC settings: a port, a batch size and authentication factories, with port and batch size
 * defaulting to 0.
 */
package com.garnolor.mda.core.config;

public class MdaGrpcConfig {

    private int port;

    private int batchSize;

    /**
     * Empty by default, so callers can loop over it when no authentications are configured.
     */
    private IMdaAuthentication<?>[] authentications = new IMdaAuthentication[0];

    public int getPort() {
        return port;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public IMdaAuthentication<?>[] getAuthentications() {
        return authentications;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setAuthentications(IMdaAuthentication<?>[] authentications) {
        this.authentications = authentications;
    }
}
