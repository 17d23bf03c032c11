/*
 * Connects the IMdaService interface to the RPC remote request framework, supplying a Java request
 * handler that works over the MdaServiceManager given to the constructor.
 */
package com.garnolor.mda.server;

import com.garnolor.mda.shared.IMdaService;
import com.garnolor.rpc.server.RpcJavaRequestHandler;
import com.garnolor.rpc.server.RpcRemoteRequestHandler;

public class MdaRemoteRequestHandler extends RpcRemoteRequestHandler<IMdaService> {

    private final MdaServiceManager serviceManager;

    public MdaRemoteRequestHandler(MdaServiceManager serviceManager) {
        super(IMdaService.class);
        this.serviceManager = serviceManager;
        // The manager is assigned before init(), so createHandler reads a set field if init leads
        // to it.
        init();
    }

    @Override
    protected RpcJavaRequestHandler<IMdaService> createHandler(Class<IMdaService> interfaceClass) {
        // Each call creates a new MdaJavaRequestHandler, all sharing the one service manager.
        return new MdaJavaRequestHandler(serviceManager);
    }
}
