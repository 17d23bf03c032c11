// Stand-in for the maker's metadata (MMM) client: a connection to the metadata server, answering from the nodes it holds.
package com.garnolor.one.client;

import com.garnolor.lib.http.authenticator.InternalJwtAuthenticator;

import java.net.URL;
import java.util.List;

public class Connection {

    private final List<MdNode> nodes;

    /**
     * The nodes are answered from memory: no request goes to the URL, none needs the authenticator.
     */
    public Connection(URL url, InternalJwtAuthenticator authenticator, List<MdNode> nodes) {
        this.nodes = nodes;
    }

    public MdNodesSelector createSelector() {
        return new MdNodesSelector();
    }

    public MdNodesRequest createMdNodesRequest(MdNodesSelector selector) {
        return new MdNodesRequest(nodes, selector);
    }

    /**
     * Same server and nodes, requests authenticated by the given authenticator.
     */
    public Connection cloneForAuthenticator(InternalJwtAuthenticator authenticator) {
        return new Connection(null, authenticator, nodes);
    }
}
