/*
 * Serves issue-tracker RPC calls. For each request, createServiceInterface asks the provider for
 * an IItService proxy bound to the caller's identity, and isSecurityException tells the RPC base
 * that MdaSecurityException counts as a security failure. The security engine and the visitor are
 * stored exactly as the remote handler passes them in.
 */
package com.garnolor.mda.server;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.epp.mda.data.IItServiceProvider;
import com.garnolor.epp.mda.data.ItMdaVisitor;
import com.garnolor.mda.core.security.IMdaSecurityEngine;
import com.garnolor.mda.it.shared.IItService;
import com.garnolor.mda.shared.MdaSecurityException;
import com.garnolor.rpc.server.RpcJavaRequestHandler;

public class MdaDqitJavaRequestHandler extends RpcJavaRequestHandler<IItService> {

    private final IItServiceProvider serviceProvider;
    private final IMdaSecurityEngine securityEngine;
    private final ItMdaVisitor itMdaVisitor;

    public MdaDqitJavaRequestHandler(IItServiceProvider serviceProvider, IMdaSecurityEngine securityEngine,
                                     ItMdaVisitor itMdaVisitor) {
        super(IItService.class);
        this.serviceProvider = serviceProvider;
        this.securityEngine = securityEngine;
        this.itMdaVisitor = itMdaVisitor;
    }

    @Override
    protected boolean isSecurityException(Throwable t) {
        return t instanceof MdaSecurityException;
    }

    @Override
    protected IItService createServiceInterface(IWebRequest request) {
        IIdentity identity = request.getUserIdentity();
        // A proxy is requested on every request, so each call runs under the identity of the
        // request that made it.
        return serviceProvider.createProxyService(identity);
    }
}
