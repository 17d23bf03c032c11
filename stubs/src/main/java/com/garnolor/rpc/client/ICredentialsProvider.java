// Stand-in for the maker's Java RPC library: adds the caller's credentials to an outgoing call.
package com.garnolor.rpc.client;

import com.garnolor.dqc.io.http.HttpClientRequest;

public interface ICredentialsProvider {

    void addCredentials(HttpClientRequest clientRequest);
}
