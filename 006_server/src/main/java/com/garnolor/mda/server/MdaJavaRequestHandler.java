/*
 * Serves IMdaService calls: for each request it asks the shared MdaServiceManager for a service
 * bound to the caller's identity. It also reports MdaSecurityException to the RPC base as a
 * security failure.
 */
package com.garnolor.mda.server;

import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.mda.shared.MdaSecurityException;
import com.garnolor.rpc.server.RpcJavaRequestHandler;

/**
 * Extension of the {@link RpcJavaRequestHandler} to allow error classification by the presence of MDA exceptions.
 */
public class MdaJavaRequestHandler extends RpcJavaRequestHandler<IMdaService> {

    private final MdaServiceManager serviceManager;

    public MdaJavaRequestHandler(MdaServiceManager serviceManager) {
        super(IMdaService.class);
        this.serviceManager = serviceManager;
    }

    @Override
    protected boolean isSecurityException(Throwable t) {
        return t instanceof MdaSecurityException;
    }

    @Override
    protected IMdaService createServiceInterface(IWebRequest request) {
        return serviceManager.createUserService(request.getUserIdentity());
    }
}
