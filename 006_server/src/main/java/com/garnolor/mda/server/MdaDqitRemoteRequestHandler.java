/*
 * Remote-call entry point mounted at /api/issueTrackerMda. It keeps the provider, the security
 * engine and the visitor, and createHandler builds an MdaDqitJavaRequestHandler from those three
 * values.
 */
package com.garnolor.mda.server;

import com.garnolor.epp.mda.data.IItServiceProvider;
import com.garnolor.epp.mda.data.ItMdaVisitor;
import com.garnolor.mda.core.security.IMdaSecurityEngine;
import com.garnolor.mda.it.shared.IItService;
import com.garnolor.rpc.server.RpcJavaRequestHandler;
import com.garnolor.rpc.server.RpcRemoteRequestHandler;

public class MdaDqitRemoteRequestHandler extends RpcRemoteRequestHandler<IItService> {

    private final IItServiceProvider serviceProvider;
    private final IMdaSecurityEngine securityEngine;
    private final ItMdaVisitor itMdaVisitor;

    public MdaDqitRemoteRequestHandler(IItServiceProvider serviceProvider, IMdaSecurityEngine securityEngine,
                                       ItMdaVisitor itMdaVisitor) {
        super(IItService.class);
        this.serviceProvider = serviceProvider;
        this.securityEngine = securityEngine;
        this.itMdaVisitor = itMdaVisitor;
        // init() is called only after all three fields are assigned. createHandler reads them, so
        // any call to it that init makes sees the assigned values.
        init();
    }

    @Override
    protected RpcJavaRequestHandler<IItService> createHandler(Class<IItService> interfaceClass) {
        return new MdaDqitJavaRequestHandler(serviceProvider, securityEngine, itMdaVisitor);
    }
}
