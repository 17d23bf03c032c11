// Stand-in for the maker's Java RPC library: HTTP endpoint of a service interface.
package com.garnolor.rpc.server;

import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.IWebRequestHandler;

import java.io.IOException;

/**
 * Hands each request to the handler made by {@link #createHandler}; subclasses call {@link #init()}
 * once their fields are set.
 */
public abstract class RpcRemoteRequestHandler<T> implements IWebRequestHandler {

    private final Class<T> interfaceClass;
    private RpcJavaRequestHandler<T> handler;

    protected RpcRemoteRequestHandler(Class<T> interfaceClass) {
        this.interfaceClass = interfaceClass;
    }

    protected void init() {
        handler = createHandler(interfaceClass);
    }

    protected abstract RpcJavaRequestHandler<T> createHandler(Class<T> interfaceClass);

    @Override
    public boolean handleRequest(IWebRequest request) throws IOException {
        try {
            handler.handleRequest(request);
            return true;
        } finally {
            request.close();
        }
    }
}
