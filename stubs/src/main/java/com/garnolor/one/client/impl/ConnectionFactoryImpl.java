// Stand-in for the maker's metadata (MMM) client: creates connections to a metadata server.
package com.garnolor.one.client.impl;

import com.garnolor.lib.http.authenticator.InternalJwtAuthenticator;
import com.garnolor.one.client.Connection;

import java.net.URL;
import java.net.http.HttpClient;
import java.util.ArrayList;

public class ConnectionFactoryImpl {

    private ConnectionFactoryImpl() {
    }

    public static ConnectionFactoryImpl getInstance(boolean debug) {
        return new ConnectionFactoryImpl();
    }

    /**
     * The connection holds no nodes yet.
     */
    public Connection getConnection(URL url, InternalJwtAuthenticator authenticator, HttpClient httpClient) {
        return new Connection(url, authenticator, new ArrayList<>());
    }
}
