/*
 * Plugs the MDA backend into the server. It holds the config file name, declares that it needs the
 * NME engine and an HTTP server, and builds its instance in init. createHttpComponent returns an
 * object whose startHttpHandlers finds the HTTP dispatcher in the service registry. It then mounts
 * handlers for export, GraphQL and remote MDA calls, and for issue-tracker calls when an
 * issue-tracker provider is supplied, all sharing one site and one user-settings Optional.
 * getItMdaVisitor adapts the site's engine for the issue tracker: it turns entity ids into strings
 * and exposes the site's event bus and issue label provider.
 */
package com.garnolor.mda.server;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.dqc.commons.annotations.DisableProtocol;
import com.garnolor.dqc.commons.annotations.FileName;
import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.model.annotations.ServerComponent;
import com.garnolor.dqc.model.annotations.ServerComponentCategory;
import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.dqc.server.config.IServerComponentInstance;
import com.garnolor.dqc.server.config.IServerConfig;
import com.garnolor.dqc.server.services.BaseServerComponent;
import com.garnolor.dqc.web.IHttpDispatcher;
import com.garnolor.dqc.web.IWebRequestHandler;
import com.garnolor.epp.mda.data.IItServiceProvider;
import com.garnolor.epp.mda.data.ItMdaVisitor;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.server.graphql.MdaGraphQLHandler;
import com.garnolor.mda.shared.issues.IMdaIssueLabelProvider;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.nme.core.INmeEngine;
import com.garnolor.usersettings.IUserSettings;

import java.util.Optional;

/**
 * Server component for registering MDA web services.
 */
@ServerComponent(category = @ServerComponentCategory("server.component.category.mdc"), order = 127)
public class MdaBackendComponent extends BaseServerComponent {
    private String configFileName;

    @Required
    @FileName
    @DisableProtocol(resource=true)
    public String getConfigFile() {
        return configFileName;
    }

    public void setConfigFile(String configFileName) {
        this.configFileName = configFileName;
    }

    @Override
    public String[] requiredCapabilities() {
        // The engine capability is named by the fully qualified name of INmeEngine and sits beside
        // the plain "HttpServer" capability string.
        return new String[] {INmeEngine.class.getName(), "HttpServer"};
    }

    @Override
    public String[] optionalCapabilities() {
        return new String[] {};
    }

    @Override
    public IServerComponentInstance init(IServerConfig config, ILogger logger) throws ConfigException {
        // Each call builds a new instance and passes it the config, the logger and this component.
        return new MdaBackendComponentInstance(config, logger, this);
    }

    public IMdaHttpComponent createHttpComponent() {
        // The anonymous implementation holds no state of its own, so each call to
        // startHttpHandlers registers a new set of handlers on the dispatcher.
        return new IMdaHttpComponent() {
            @Override
            public void startHttpHandlers(IItServiceProvider itServiceProviderService, IMdaSite site,
                                          Optional<IUserSettings> userSettings,
                                          ServiceRegistry serviceRegistry) {
                // find the HTTP dispatcher
                IHttpDispatcher listener = (IHttpDispatcher) serviceRegistry.findService(IHttpDispatcher.class);
                // No handler can be mounted without a dispatcher, so startup stops here with an
                // unchecked exception before any path is registered.
                if (listener == null) {
                    throw new RuntimeException("Cannot find the IHttpDispatcher");
                }

                // The export and GraphQL handlers are built directly from the site, and the same
                // user-settings Optional goes to every handler created here.
                IWebRequestHandler exportHandler = new MdaExportHandler(site, userSettings);
                listener.addHandler("/api/export/mda", false, exportHandler, "all");

                IWebRequestHandler graphqlHandler = new MdaGraphQLHandler(site, userSettings);
                listener.addHandler("/api/graphql/mda", false, graphqlHandler, "all");

                // One service manager is built per startHttpHandlers call and handed to the remote
                // request handler that serves /api/mda.
                MdaServiceManager serviceManager = new MdaServiceManager(site, userSettings);
                registerHttpHandler(listener, serviceManager, itServiceProviderService, site);
            }

            private void registerHttpHandler(IHttpDispatcher listener, MdaServiceManager serviceManager,
                                             IItServiceProvider iItServiceProvider, IMdaSite site) {
                MdaRemoteRequestHandler handler = new MdaRemoteRequestHandler(serviceManager);
				final String target = "/api/mda";
                listener.addHandler(target, false, handler, "all");
                
                final String issueTrackerTarget = "/api/issueTrackerMda";
                // The issue-tracker path is mounted only when a provider was supplied; without
                // one, /api/mda is the only path this method adds.
                if(issueTrackerTarget != null && iItServiceProvider != null){
                    // The provider receives its visitor before the handler is added, so the
                    // visitor is already set once the path can take requests.
                    iItServiceProvider.setItMdaVisitor(getItMdaVisitor(site));
                    listener.addHandler(issueTrackerTarget, false, new MdaDqitRemoteRequestHandler(iItServiceProvider, site.getSecurityEngine(), getItMdaVisitor(site)), "all");
                }
                
            }
        };
    }

    /**
     * Protected, so a subclass can return a different visitor. The engine is read from the site
     * once, when the visitor is created, and every id lookup uses that engine.
     */
    protected ItMdaVisitor getItMdaVisitor(IMdaSite site) {
        IMdaEngine engine = site.getEngine();
        return new ItMdaVisitor() {
            @Override
            public String normalizeEntityIdToString(final MdaEntityIdTO entity) {
                // Each branch returns a string only when the referenced object exists in the
                // engine and returns null when it is missing. SPECIAL, like any type not listed,
                // falls through to the final return null.
                switch (entity.getType()) {
                    case INSTANCE:
                        return engine.getInstanceEntity(entity.getName()).map(t -> MdaSharedUtil.entityToString(entity)).orElse(null);
                    case DATASET:
                        return engine.getDataSet(entity.getName()).map(t -> MdaSharedUtil.entityToString(entity)).orElse(null);
                    // For a master entity, the code finds the layer and then the entity inside it;
                    // a missing layer or a missing entity gives null. If the master entity reports
                    // isVirtualOf for an instance entity, the first such match in engine order is
                    // used. For example, master M with M.isVirtualOf(I) true returns the string of
                    // an id built from I's name alone; with no match, it returns the master id's
                    // own string.
                    case MASTER:
                        return engine.getMasterLayer(entity.getMasterLayer())
                                .flatMap(l -> l.getEntity(entity.getName()))
                                .map(e ->
                                        engine.getInstanceEntities().stream().filter(e::isVirtualOf).findFirst()
                                                .map(ie -> MdaSharedUtil.entityToString(new MdaEntityIdTO(ie.getName())))
                                                .orElse(MdaSharedUtil.entityToString(entity))
                                ).orElse(null);
                    case SPECIAL:
                    //We never should get here
                }
                return null;
            }

            @Override
            public IEventBus getEventBus() {
                return site.getEventBus();
            }

            @Override
            public IMdaIssueLabelProvider getMdaIssueLabelProvider() {
                // Unlike the id lookups, this method reads the engine from the site on every call.
                return site.getEngine().getLabelsEngine().getIssueLabelProvider();
            }
        };
    }

}
