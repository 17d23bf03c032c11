// Stand-in for the maker's metadata (MMM) client: a prepared request for the nodes a selector picks.
package com.garnolor.one.client;

import java.util.List;
import java.util.stream.Collectors;

public class MdNodesRequest {

    private final List<MdNode> nodes;
    private final MdNodesSelector selector;

    MdNodesRequest(List<MdNode> nodes, MdNodesSelector selector) {
        this.nodes = nodes;
        this.selector = selector;
    }

    public ArrayAccessor<MdNode> get() {
        return new ArrayAccessor<>(nodes.stream().filter(selector::matches).collect(Collectors.toList()));
    }
}
