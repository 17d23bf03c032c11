/*
 * Holds the host and port for the IAimConfig settings, set through setters; port stays zero until
 * set.
 */
package com.garnolor.mda.core.config.ai;

import com.garnolor.mda.ai.IAimConfig;

public class MdaAiConfigBean implements IAimConfig {

    private String host;
    private int port;

    public void setPort(int port) {
        this.port = port;
    }

    public void setHost(String url) { this.host = url; }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
