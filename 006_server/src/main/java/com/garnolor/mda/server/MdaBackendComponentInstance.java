/*
 * Builds and starts the MDA backend from one XML-style config file, with the other config files it
 * names resolved against that file's folder. start() loads the main bean, assembles an engine
 * context, checks stored drafts against the loaded workflows, builds the security engine, audit,
 * notifications, template engine and the optional AI and Mmm managers, and registers the engine
 * and the site in the shared service registry. It then starts the HTTP handlers and, if
 * configured, a gRPC server. The event bus and auditor fields are shared state: template console
 * actions fire events on the bus, and the auditor's subscriptions turn them into audit entries.
 * stop() shuts down the auditor and any gRPC server, and start() also calls it when the HTTP
 * handlers fail to start.
 */
package com.garnolor.mda.server;

import com.garnolor.auditing.bus.ActionEvent;
import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.auditing.bus.ServerEventBus;
import com.garnolor.auditing.manager.Auditor;
import com.garnolor.auditing.manager.IAuditEntry;
import com.garnolor.auditing.manager.IEventAuditorAdapter;
import com.garnolor.dqc.commons.io.FilesystemUtils;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.plugin.PluginConfiguration;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.commons.sql.util.IDatabaseSupport;
import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.dqc.commons.util.reflect.BeanUtil;
import com.garnolor.dqc.commons.version.VersionInfo;
import com.garnolor.dqc.model.internal.modelimpl.DefaultFileSystem;
import com.garnolor.dqc.resources.local.IFileSystem;
import com.garnolor.dqc.resources.local.PathException;
import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.dqc.server.config.IServerConfig;
import com.garnolor.dqc.server.services.BaseServerComponentInstance;
import com.garnolor.dqc.web.console.IWebConsole;
import com.garnolor.epp.mda.audit.MdaIssueActionEvent;
import com.garnolor.epp.mda.data.IItServiceProvider;
import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.mda.core.IMdaAiManager;
import com.garnolor.mda.core.IMdaConfigManager;
import com.garnolor.mda.core.IMdaDashboardSettings;
import com.garnolor.mda.core.IMdaDisplaySettings;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.IMdaLookupColumnProvider;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.MdaLoggerAuditWriter;
import com.garnolor.mda.core.config.MdaAuditConfig;
import com.garnolor.mda.core.config.MdaConfigBean;
import com.garnolor.mda.core.config.MdaDashboardSettingsConfig;
import com.garnolor.mda.core.config.MdaDisplaySettingsConfig;
import com.garnolor.mda.core.config.MdaGrpcConfig;
import com.garnolor.mda.core.config.MdaLookupsConfig;
import com.garnolor.mda.core.config.hierarchy.MdaHierarchyConfig;
import com.garnolor.mda.core.config.navigation.MdaDataNavigationConfig;
import com.garnolor.mda.core.config.sample.MdaSampleConfig;
import com.garnolor.mda.core.config.search.MdaFilterSearchDefinitionsConfig;
import com.garnolor.mda.core.config.validations.MdaValidationsConfig;
import com.garnolor.mda.core.config.workflow.MdaWorkflowProviderConfig;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyProvider;
import com.garnolor.mda.core.label.IMdaLabelEngineFactory;
import com.garnolor.mda.core.mmm.IMdaMmmManager;
import com.garnolor.mda.core.navigation.IMdaDataNavigation;
import com.garnolor.mda.core.navigation.IMdaDataNavigationAllMenu;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.core.sample.IMdaSampleInfoProvider;
import com.garnolor.mda.core.search.IMdaFilterSearchDefinitions;
import com.garnolor.mda.core.validations.IMdaValidationsManager;
import com.garnolor.mda.internal.core.MdaDataNavigationProvider;
import com.garnolor.mda.internal.core.MdaEngine;
import com.garnolor.mda.internal.core.MdaHierarchyProvider;
import com.garnolor.mda.internal.core.MdaLabelEngineFactory;
import com.garnolor.mda.internal.core.MdaSampleInfoProvider;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mda.internal.core.MdaSite;
import com.garnolor.mda.internal.core.ai.MdaAiManager;
import com.garnolor.mda.internal.core.events.MdaDataReadActionEvent;
import com.garnolor.mda.internal.core.events.MdaDraftActionEvent;
import com.garnolor.mda.internal.core.events.MdaExportActionEvent;
import com.garnolor.mda.internal.core.events.MdaTemplatesActionEvent;
import com.garnolor.mda.internal.core.events.MdaUserSettingsEvent;
import com.garnolor.mda.internal.core.events.MdaWorkflowActionEvent;
import com.garnolor.mda.internal.core.helpers.MdaDraftFilterHelper;
import com.garnolor.mda.internal.core.mmm.MdaMmmManager;
import com.garnolor.mda.internal.core.templates.InstanceEntityToVirtualInstance;
import com.garnolor.mda.internal.core.validations.MdaValidationsManager;
import com.garnolor.mda.internal.core.workflow.MdaSimpleEditWorkflow;
import com.garnolor.mda.security.MdaSecurityEngineImpl;
import com.garnolor.mda.security.MdaSecurityProvidersConfig;
import com.garnolor.mda.security.testing.MdaTestSecurityProvider;
import com.garnolor.mda.security.utils.KeycloakAuthFactory;
import com.garnolor.mda.server.grpc.MdaGrpcServerStarter;
import com.garnolor.mda.server.web.IMdaTemplatePageContext;
import com.garnolor.mda.server.web.MdaTemplatesPage;
import com.garnolor.mdm.be.shared.filesystem.DefaultFilesystemContext;
import com.garnolor.mdm.be.shared.filesystem.FilesystemException;
import com.garnolor.mdm.be.shared.filesystem.fs.FSFileSystem;
import com.garnolor.mdm.be.shared.messages.IMessageAppender;
import com.garnolor.mdm.be.shared.messages.IServerMessage;
import com.garnolor.mdm.be.shared.messages.MemoryMessageStorage;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.nme.core.INmeConfigContext;
import com.garnolor.nme.core.mda.INmeMdaService;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.mda.api.drafts.IMdmStoredDraft;
import com.garnolor.rdm.templates.server.manager.ITemplatesManager;
import com.garnolor.rdm.templates.server.manager.TemplateEngine;
import com.garnolor.rdm.templates.server.manager.TemplatesManager;
import com.garnolor.rdm.templates.server.validation.ITemplateValidationContextDataProvider;
import com.garnolor.usersettings.IUserSettings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

/**
 * MDA service instance - starts MDA engines and GUI.
 *
 */
public class MdaBackendComponentInstance extends BaseServerComponentInstance {
    /**
     * Shared bus passed to the notification controller and the site, and fired on by the template
     * console actions; setUpAudit subscribes the auditor to selected event types on it.
     */
    private final IEventBus eventBus = new ServerEventBus();
    /**
     * Gets its writers, database support and subscriptions in setUpAudit and is started there only
     * when at least one writer is configured; stop() stops it in every case.
     */
    private final Auditor auditor = new Auditor();
    /**
     * Main configuration file, resolved through the server file system; its parent folder is the
     * base for the side files this class loads.
     */
    private final File configFile;
    private final MdaBackendComponent componentConfig;
    /**
     * File system rooted at the main config file's folder; templates, filters, labels,
     * validations, lookups, display and dashboard settings and hierarchy files are resolved
     * through it.
     */
    private final IFileSystem fileSystem;
    private final ServiceRegistry serviceRegistry;
    /**
     * Created only when the config has a gRPC section, so it stays null otherwise and stop()
     * checks for that.
     */
    private MdaGrpcServerStarter grpcServer;

    /**
     * Creates new instance.
     * @param serverConfig server config
     * @param logger logger instance
     * @param componentConfig component configuration
     * @throws ConfigException thrown on error
     */
    MdaBackendComponentInstance(IServerConfig serverConfig, ILogger logger, MdaBackendComponent componentConfig) throws ConfigException {
        super(componentConfig, logger);

        // The registry is kept so services can be looked up and registered later in start(), not
        // only during construction.
        this.serviceRegistry = serverConfig.getServiceRegistry();
        this.componentConfig = componentConfig;
        // A PathException is wrapped unchecked so the constructor only has to declare
        // ConfigException.
        try {
            this.configFile = serverConfig.getFileSystem().getFile(componentConfig.getConfigFile());
            // Roots the local file system at the config file's parent, so relative names in the
            // config are resolved from that folder.
            this.fileSystem = new DefaultFileSystem(new File[]{configFile.getParentFile()});
        } catch (PathException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the workflow file name to the given folder and fills a new provider bean; any read or
     * parse failure surfaces unchecked from loadBean and aborts start.
     */
    private static MdaWorkflowProviderConfig loadWorkflow(File parentFolder, String workflowFileName) {
        File workflowFile = FilesystemUtils.combineFileNames(parentFolder, workflowFileName);
        MdaWorkflowProviderConfig workflowProvider = new MdaWorkflowProviderConfig();
        loadBean(workflowFile, workflowProvider);
        return workflowProvider;
    }

    /**
     * Same pattern as loadWorkflow, for the permissions file that holds the security provider
     * definitions.
     */
    private static MdaSecurityProvidersConfig loadSecurityProviders(File parentFolder, String permissionsFileName) {
        File permissionsFile = FilesystemUtils.combineFileNames(parentFolder, permissionsFileName);
        MdaSecurityProvidersConfig securityProviders = new MdaSecurityProvidersConfig();
        loadBean(permissionsFile, securityProviders);
        return securityProviders;
    }

    /**
     * Fills any bean from an XML-style file. Failing to open, parse or close the file throws
     * unchecked, so a referenced file that is missing or broken aborts start.
     */
    private static void loadBean(File file, Object bean) {
        // Declared outside the try so the finally block can close it; it stays null when opening
        // the file fails, and then there is nothing to close.
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            BeanUtil.setUpBean(bean, is);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Loads config bean from file.
     * @param configFile config file
     * @return config bean
     * @throws Exception thrown on error
     */
    public static MdaConfigBean loadConfigBean(File configFile) throws Exception {
        // Any failure, including a missing file, is rethrown as a checked exception whose message
        // starts with "Cannot read configuration:" and keeps the original as its cause.
        MdaConfigBean configBean = new MdaConfigBean();
        try (FileInputStream is = new FileInputStream(configFile)) {
            BeanUtil.setUpBean(configBean, is);
            return configBean;
        } catch (Exception e) {
            throw new Exception("Cannot read configuration: " + e.getMessage(), e);
        }
    }

    /**
     * Checks if unpublished approval drafts exists for removed steps or workflows.
     * @param storage storage interface
     * @param editWorkflow edit workflow engine
     */
    private void checkDraftWorkflowsAndSteps(IMdmDraftServiceApi storage, IMdaWorkflowManager editWorkflow) {
        // Collects one entry per configured step of each workflow; for example, workflow A with
        // steps s1 and s2 plus workflow B with step s1 gives three pairs, which the draft storage
        // is asked to check stored drafts against.
        ArrayList<IMdmDraftServiceApi.IMdmWorkflowWithStep> workflowWithSteps = new ArrayList<>();
        for (IMdaWorkflow workflow : editWorkflow.getWorkflows()) {
            for (IMdaWfStep step : workflow.getSteps()) {
                // Each anonymous pair captures the loop's own workflow and step, so every entry
                // reports the names of its own iteration.
                workflowWithSteps.add(new IMdmDraftServiceApi.IMdmWorkflowWithStep() {
                    @Override
                    public String workflowName() {
                        return workflow.getName();
                    }

                    @Override
                    public String stepName() {
                        return step.getName();
                    }
                });
            }
        }

        // Drafts the storage reports as inconsistent with the current workflow and step pairs.
        Collection<IMdmStoredDraft> drafts = storage.getInconsistentWorkflowStepDrafts(workflowWithSteps);

        // With no affected drafts, start continues normally.
        if (drafts.isEmpty()) {
            return;
        }

        // The message gets one line per affected draft with its ID, workflow and step, so the
        // operator can find the drafts to publish before changing workflows.
        StringBuilder stringBuilder = new StringBuilder("Starting the server with a changed workflow and existing drafts" +
                " affected by the change." +
                " NOTE: Before making changes to workflows, publish your drafts (or make sure the drafts are not" +
                " affected).");

        for (IMdmStoredDraft draft : drafts) {
            stringBuilder.append("\n");
            stringBuilder.append("Draft ID = ").append(draft.getId());
            stringBuilder.append(" Workflow = ").append(draft.getWorkflowId());
            stringBuilder.append(" Step = ").append(draft.getWorkflowStep());
        }
        // Aborts start before the security engine, audit, engine or HTTP handlers are created.
        throw new RuntimeException(stringBuilder.toString());
    }

    /**
     * Starts the instance.
     * @throws Exception thrown on error
     */
    public void start() throws Exception {
        // User settings are optional: a missing service becomes an empty Optional, which is passed
        // on to the HTTP handlers and the gRPC server.
        Optional<IUserSettings> userSettings = Optional
                .ofNullable((IUserSettings) this.serviceRegistry.findService(IUserSettings.class));
        // Unlike user settings, this service is required; without it start fails at once.
        INmeMdaService nmeMdaService = (INmeMdaService) this.serviceRegistry.findService(INmeMdaService.class);
        if (nmeMdaService == null) {
            throw new RuntimeException("Cannot find the INmeMdaService");
        }

        MdaConfigBean configBean = loadConfigBean(configFile);
        // Built first because its workflow manager is needed both by the draft check and by the
        // security engine.
        IMdaEngineContext engineContext = createEngineContext(configFile, configBean, nmeMdaService);

        // With a permissions file, security providers are read from it, resolved against the
        // absolute folder of the main config file.
        String permissionsFile = configBean.getPermissions();
        MdaSecurityProvidersConfig securityProviders;
        if (permissionsFile != null) {
            securityProviders = loadSecurityProviders(configFile.getAbsoluteFile().getParentFile(), permissionsFile);
        } else {
            // Without a permissions file the server still starts, but with the test security
            // provider, and a warning is logged.
            getLogger().warn("Security provider missing. Usable only for testing!");
            securityProviders = MdaTestSecurityProvider.create();
        }
        // Runs after the workflows are loaded so the stored drafts are checked against the
        // workflows as they are now configured.
        checkDraftWorkflowsAndSteps(nmeMdaService.getNmeProxyService().getDraftServiceApi(),
                engineContext.getWorkflowManager());
        // Start fails here if neither admin client source in the security providers yields a
        // client.
        AdminClient adminClient = createKeycloakAdminClient(securityProviders, this.serviceRegistry);
        // The MDM secret from the config is handed to the security engine, whose JWT generator is
        // used later by the AI and Mmm managers.
        MdaSecurityEngineImpl securityEngine = new MdaSecurityEngineImpl(securityProviders,
                engineContext.getWorkflowManager(), adminClient,
                configBean.getMdmSecret());

        IItServiceProvider itServiceProviderService = (IItServiceProvider) this.serviceRegistry
                .findService(IItServiceProvider.class);

        // Audit is set up before the engine, site and HTTP handlers exist, so the subscriptions
        // are in place before any request can fire events.
        MdaAuditConfig auditConfig = configBean.getAudit();
        setUpAudit(auditConfig, fileSystem);

        // Optional; when present it is initialized with the logger and registry and hooked to the
        // event bus, and the same possibly null reference is passed to the site.
        IMdaNotificationManager notificationManager = configBean.getNotificationManager();
        if (notificationManager != null) {
            notificationManager.init(getLogger(), this.serviceRegistry);
            MdaNotificationController.init(notificationManager, this.eventBus);
        }

        // The engine is registered in the registry before the template engine is set up and
        // templates are loaded.
        IMdaEngine engine = new MdaEngine(nmeMdaService, engineContext);
        this.serviceRegistry.registerService(IMdaEngine.class, engine);
        String templatePath = configBean.getTemplatePath();
        // Loads the templates now; a file system or IO failure while loading propagates out of
        // start.
        TemplateEngine<DefaultFilesystemContext> templateEngine = setUpTemplateEngine(engine, templatePath);
        // Stays null without an AI config, and the config manager then reports AI matching as
        // unavailable.
        MdaAiManager aiManager = null;
        if (configBean.getAiConfig() != null) {
            aiManager = new MdaAiManager(configBean.getAiConfig(),
                    securityEngine.getMdmJwtGenerator(), engine);
        }

        MdaMmmManager mmmManager = null;
        if (configBean.getMmmConfig() != null) {
            // The admin identity is supplied lazily, so it is looked up from the security engine
            // each time the Mmm manager asks for it rather than once here.
            mmmManager = new MdaMmmManager(configBean.getMmmConfig(),
                    () -> securityEngine.getUserIdentity("admin"),
                    securityEngine.getMdmJwtGenerator());
        }

        // Built after both optional managers so it can report their presence and the Mmm front-end
        // URL.
        IMdaConfigManager configManager = createConfigManager(configBean, engineContext, itServiceProviderService,
                mmmManager, aiManager);

        // The site bundles every component built above and is registered before the HTTP handlers
        // start.
        IMdaSite site = new MdaSite(engine, templateEngine, securityEngine, this.eventBus, notificationManager, aiManager, mmmManager, configManager);
        this.serviceRegistry.registerService(IMdaSite.class, site);
        ILogger logger = getLogger().createSubLogger("MdaBackendService");
        // On an HTTP start failure the instance is stopped and the error is rethrown with a
        // "Cannot start MdaBackendComponent" prefix; no gRPC server exists yet at this point, so
        // stop() only stops the auditor.
        try {
            this.componentConfig.createHttpComponent().startHttpHandlers(itServiceProviderService, site,
                    userSettings, serviceRegistry);
        } catch (Exception e) {
            logger.fatal(e.getMessage());
            try {
                stop();
            } catch (Throwable stopError) {
                logger.fatal(stopError.getMessage(), stopError);
            }

            throw new Exception("Cannot start MdaBackendComponent: " + e.getMessage(), e);
        }

        // The gRPC server starts only after the HTTP handlers are up, and only when the config has
        // a gRPC section.
        MdaGrpcConfig grpc = configBean.getGrpc();
        if (grpc != null) {
            grpcServer = new MdaGrpcServerStarter(grpc, site, userSettings, this.serviceRegistry, configBean.getDeployments());
            grpcServer.init();
        }
    }

    /**
     * With a client id configured, the admin client comes from the auth factory using the registry
     * and the named configuration; otherwise the providers' own admin client factory is used. A
     * null client from either path aborts start.
     */
    private AdminClient createKeycloakAdminClient(MdaSecurityProvidersConfig securityProviders, ServiceRegistry serviceRegistry) {
        AdminClient adminClient;
        String keycloakClientId = securityProviders.getKeycloakClientId();
        if (keycloakClientId != null) {
            adminClient = new KeycloakAuthFactory(serviceRegistry,
                    keycloakClientId, securityProviders.getKeycloakConfigName())
                    .createKeycloakAdminClient();
        } else {
            adminClient = securityProviders.getAdminClientFactory().createAdminClient();
        }
        if (adminClient == null) {
            throw new RuntimeException("Keycloak configuration missing");
        }
        return adminClient;
    }

    /**
     * Creates config manager that exposes important configuration values to MDA frontend.
     * @param configBean config bean
     * @param engineContext MDA engine context
     * @param itServiceProviderService IT provider instance
     * @param mmmManager MMM manager
     * @param aiManager AI manager
     * @return user-friendly config manager instance
     */
    private IMdaConfigManager createConfigManager(final MdaConfigBean configBean, final IMdaEngineContext engineContext,
                                                  final IItServiceProvider itServiceProviderService, final IMdaMmmManager mmmManager, final IMdaAiManager aiManager) {
        // Each getter reads the captured objects when it is called, so values such as the locale
        // or row count come from the config bean at that moment; the null checks turn a missing
        // Mmm manager, issue tracker or AI manager into a null URL or false.
        return new IMdaConfigManager() {
            @Override
            public String getMmmFeUrl() {
                return mmmManager == null ? null : mmmManager.getFeUrl();
            }

            @Override
            public String getRdmFeUrl() {
                return configBean.getRdmFeUrl();
            }

            @Override
            public boolean isIssueTrackerAvailable() {
                return itServiceProviderService != null;
            }

            @Override
            public String getLocale() {
                // Assumes the config bean has a GUI section; the same holds for getRowCount.
                return configBean.getGui().getDefaultLocale();
            }

            @Override
            public com.garnolor.mda.core.IMdaDisplaySettings getDisplaySettings() {
                return engineContext.getEntityConfigContext().getDisplaySettings();
            }

            @Override
            public boolean hasDraftCustomField() {
                return engineContext.hasDraftCustomField();
            }

            @Override
            public IMdaDataNavigationAllMenu getDataNavigationAccess() {
                return engineContext.getDataNavigation().getAllMenu();
            }

            @Override
            public boolean isAiMatchingAvailable() {
                return aiManager != null;
            }

            @Override
            public VersionInfo getVersion() {
                // Reports the version held by the plugin configuration singleton, not one read
                // from this component's config.
                return PluginConfiguration.getInstance().getPurityVersion();
            }

            @Override
            public int getRowCount() {
                return configBean.getGui().getRowCount();
            }
        };
    }

    /**
     * Collects template messages in memory and also mirrors them to a sub-logger: INFO goes to
     * debug, WARNING to warn and ERROR to fatal, and any other severity is only stored because the
     * switch has no default. The same storage is later shown on the console page and cleared on
     * drop and reload.
     */
    private TemplateEngine<DefaultFilesystemContext> setUpTemplateEngine(IMdaEngine engine, String templatePath) throws PathException, FilesystemException, IOException {
        MemoryMessageStorage messages = new MemoryMessageStorage();
        messages.addAppender(new IMessageAppender<IServerMessage>() {
            private final ILogger tmplLogger = getLogger().createSubLogger("TemplateManager");

            @Override
            public void message(IServerMessage message) {
                switch (message.getSeverity()) {
                    case INFO:
                        tmplLogger.debug(message.getMessage(), message.getCause());
                        break;

                    case WARNING:
                        tmplLogger.warn(message.getMessage(), message.getCause());
                        break;

                    case ERROR:
                        tmplLogger.fatal(message.getMessage(), message.getCause());
                        break;
                }
            }

            @Override
            public void close() {
            }
        });

        // Without a template path the config folder itself is used as the templates root.
        File templatesFile = fileSystem.getFile(templatePath != null ? templatePath : ".");

        // The manager reads templates from that folder and converts instance entities through the
        // engine.
        TemplatesManager<DefaultFilesystemContext> templatesManager = new TemplatesManager<>(new
                FSFileSystem(templatesFile), messages, new InstanceEntityToVirtualInstance(engine));

        // Overrides initialize so that every initialization, including console reloads, logs the
        // templates folder first and a summary report afterwards.
        TemplateEngine<DefaultFilesystemContext> templateEngine = new TemplateEngine<DefaultFilesystemContext>(templatesManager, messages) {

            @Override
            public void initialize(DefaultFilesystemContext fsContext, ITemplateValidationContextDataProvider contextDataProvider) throws FilesystemException, IOException {
                getLogger().info("Initializing templates located in '" + templatesFile.getAbsolutePath() + "'");
                super.initialize(fsContext, contextDataProvider);
                logTemplateInitReport(getLogger(), templatesManager);
            }
        };
        // The console page is registered before the first initialization so that it shares the
        // same engine, manager and message storage.
        initConsole(templateEngine, templatesManager, engine, messages);

        // First load of the templates; the validation context provider comes from the engine and
        // reports into the same message storage.
        templateEngine.initialize(new DefaultFilesystemContext(), engine.createTemplateValidationContextProvider(messages));

        return templateEngine;
    }

    /**
     * Builds one summary line from the state report, for example "Templates initialized with
     * errors (5 loaded, 1 dropped, 0 skipped)"; only the HAS_ERRORS state gives "with errors", and
     * any other state gives "successfully".
     */
    private void logTemplateInitReport(ILogger logger, TemplatesManager<?> manager) {
        ITemplatesManager.ITemplatesStateReport report = manager.getStateReport();

        String state;
        int valid = report.getValidTemplates().size();
        int dropped = report.getInvalidTemplates().size();
        int skipped = report.getSkippedTemplates().size();

        if (report.getState() == ITemplatesManager.ITemplatesStateReport.State.HAS_ERRORS) {
            state = "with errors";
        } else {
            state = "successfully";
        }
        logger.info("Templates initialized " + state + " (" + valid + " loaded, " + dropped + " dropped, " + skipped + " skipped)");
    }

    private void initConsole(TemplateEngine<DefaultFilesystemContext> templateEngine, TemplatesManager<DefaultFilesystemContext> templatesManager,
                             IMdaEngine engine, MemoryMessageStorage messages) {
        // The web console is optional; without it no templates page is registered, so the reload
        // and drop actions are not available.
        IWebConsole console = (IWebConsole) this.serviceRegistry.findService(IWebConsole.class);
        if (console != null) {
            console.registerMenuItem("web.page.templates.title", "mda.console.templates", "templates/");
            console.registerPageHandler("templates", new MdaTemplatesPage(templatesManager, engine,
                    messages.getMessages(), new IMdaTemplatePageContext() {
                @Override
                public void reload(String username) {
                    try {
                        clear(username);
                        templateEngine.initialize(new DefaultFilesystemContext(),
                                engine.createTemplateValidationContextProvider(messages));
                        eventBus.fireEvent(new MdaTemplatesActionEvent(
                                new AtcAttributes(), new MdaSessionDescription(username,
                                "TEMPLATES_RELOAD", "")));
                    } catch (FilesystemException | IOException e) {
                        getLogger().fatal("Error reloading MDA templates", e);
                    }
                }

                @Override
                public void drop(String username) {
                    // Drops all templates without reloading them and fires a TEMPLATES_DROP event
                    // for audit.
                    clear(username);
                    eventBus.fireEvent(new MdaTemplatesActionEvent(
                            new AtcAttributes(), new MdaSessionDescription(username,
                            "TEMPLATES_DROP", "")));
                }

                // Shared by reload and drop: clearing the message storage as well means the page
                // shows only messages from later loads.
                private void clear(String username) {
                    getLogger().info("Dropping all configured templates, requested by user '" + username + "'");
                    templateEngine.dropTemplates();
                    messages.clear();
                }
            }));
        }
    }

    /**
     * Without an audit section nothing is subscribed and the auditor is never started. Every
     * writer must have a non-blank ID and pass its own validation against the file system; the
     * position in the error message counts from 1.
     */
    private void setUpAudit(MdaAuditConfig auditConfig, IFileSystem fs) throws Exception {
        if (auditConfig == null) {
            return;
        }

        MdaLoggerAuditWriter[] writers = auditConfig.getWriters();

        if (writers != null) {
            // Check that writers have defined IDs
            int pos = 1;

            for (MdaLoggerAuditWriter writer : writers) {
                if (StringUtil.trimToNull(writer.getId()) == null) {
                    throw new RuntimeException("Audit writer at position" + pos + ": missing ID");
                }

                writer.validate(fs);
                pos++;
            }
        }

        // A null or empty writer list also leaves the auditor unstarted and unsubscribed.
        if (writers == null || writers.length == 0) {
            return;
        }

        for (MdaLoggerAuditWriter writer : writers) {
            this.auditor.appendWriter(writer);
        }
        // Casts each incoming event to ActionEvent and wraps it as an audit entry view.
        IEventAuditorAdapter<AtcAttributes> adapter = event -> asAuditEntry((ActionEvent)event);
        // Database support is passed as found in the registry, which may be null when no such
        // service is registered.
        this.auditor.setDbSupport((IDatabaseSupport) this.serviceRegistry.findService(IDatabaseSupport.class),
                this.serviceRegistry);

        // Each call subscribes the adapter to one event type for the given operation names; for
        // example, workflow events are subscribed only for WORKFLOW_MOVE.
        this.auditor.auditEvents(this.eventBus, MdaWorkflowActionEvent.TYPE,
            Collections.singletonList("WORKFLOW_MOVE"), adapter);
        this.auditor.auditEvents(this.eventBus, MdaDataReadActionEvent.TYPE,
                Arrays.asList("READ_TABLES", "READ_ROW",
                        "COMPARE_ROWS"), adapter);
        this.auditor.auditEvents(this.eventBus, MdaDraftActionEvent.TYPE,
            Arrays.asList("DRAFT_CREATE",
                "DRAFT_READ", "DRAFT_PUBLISH",
                "DRAFT_COMMENT", "DRAFT_DISCARD",
                "DRAFT_UPDATE"), adapter);
        this.auditor.auditEvents(this.eventBus, MdaExportActionEvent.TYPE,
            Collections.singletonList("EXPORT_ENTITY"), adapter);
        this.auditor.auditEvents(this.eventBus, MdaIssueActionEvent.TYPE,
            Arrays.asList("ISSUE_CREATE",
                "ISSUE_READ", "ISSUE_UPDATE",
                "ISSUE_COMMENT", "ISSUE_DELETE"), adapter);
        this.auditor.auditEvents(this.eventBus, MdaUserSettingsEvent.TYPE,
            Arrays.asList("UI_ADDED_SAVED_FILTERS",
                "UI_SAVED_FILTER_USED"), adapter);
        this.auditor.auditEvents(this.eventBus, MdaTemplatesActionEvent.TYPE,
            Arrays.asList("TEMPLATES_RELOAD",
                "TEMPLATES_DROP"), adapter);

        // Started only after all writers and subscriptions are in place.
        this.auditor.start();
    }

    /**
     * The entry reads each field from the event when it is called; the remote address comes from
     * the event's source.
     */
    private IAuditEntry asAuditEntry(final ActionEvent<AtcAttributes> event) {
        return new IAuditEntry() {
            @Override
            public String getUsername() {
                return event.getUserId();
            }

            @Override
            public Date getDate() {
                return event.getDate();
            }

            @Override
            public Map<String, Object> getAttributes() {
                return event.getData().getAttributes();
            }

            @Override
            public String getOperation() {
                return event.getOperation();
            }

            @Override
            public String getType() {
                return event.getType().getName();
            }

            @Override
            public String getRemoteAddress() {
                return event.getSource().getRemoteAddress();
            }
        };
    }

    /**
     * Loads each side configuration and wraps the results in the engine context. Workflow,
     * filters, navigation, lookups and hierarchy fall back to empty or default beans when not
     * configured, while read failures of configured files propagate and abort start; display and
     * dashboard settings only log warnings on failure.
     */
    private IMdaEngineContext createEngineContext(File configFile, MdaConfigBean configBean, INmeMdaService nmeMdaService) throws Exception {

        String workflowFile = configBean.getWorkflow();
        IMdaWorkflowManager workflow;
        if (workflowFile != null) {
            MdaWorkflowProviderConfig workflowProvider = loadWorkflow(configFile.getAbsoluteFile().getParentFile(),
                    workflowFile);
            // Without a workflow file the simple edit workflow is used instead.
            workflow = workflowProvider.getWorkflowProvider().createWorkflow();
        } else {
            workflow = new MdaSimpleEditWorkflow();
        }


        MdaFilterSearchDefinitionsConfig filterConfig = new MdaFilterSearchDefinitionsConfig();
        // The filter file is resolved through the config-folder file system; when it is not
        // configured, the default bean is used.
        File filterConfigFile = configBean.getFilterDefinitionsFile() != null ? this.fileSystem.getFile(configBean.getFilterDefinitionsFile()) : null;
        if (filterConfigFile != null) {
            try (FileInputStream is = new FileInputStream(filterConfigFile)) {
                BeanUtil.setUpBean(filterConfig, is);
            }
        }

        //load data navigation
        MdaDataNavigationConfig dataNavigationConfig = configBean.getDataNavigation() != null ?
                loadDataNavigation(configFile.getAbsoluteFile().getParentFile(), configBean.getDataNavigation()) :
                new MdaDataNavigationConfig();
        // The workflow, permissions, sample and navigation files are joined to the absolute config
        // folder, while the other side files go through the file system field.
        MdaDataNavigationProvider dataNavigation = new MdaDataNavigationProvider(dataNavigationConfig);

        //load labels
        MdaLabelEngineFactory labelFactory = new MdaLabelEngineFactory(this.fileSystem.getFile(configBean.getLabelFile()));

        //load validations
        String validationsFile = configBean.getValidations();
        // The validations file system is rooted at the validations file's own folder so that files
        // it refers to resolve relative to it; with no validations file the no-argument file
        // system is used.
        IFileSystem validationFileSystem = validationsFile != null ? new DefaultFileSystem(
                new File[]{this.fileSystem.getFile(validationsFile).getParentFile()}) : new DefaultFileSystem();
        // The GUI default locale is also passed to the validations manager, so it must be present
        // here as well as in the config manager.
        String locale = configBean.getGui().getDefaultLocale();
        MdaValidationsManager validationsManager = new MdaValidationsManager(nmeMdaService.getValidationsService(), loadValidationsBean(validationsFile),
                validationFileSystem, locale);

        //load look up columns
        MdaLookupsConfig lookupsBean = new MdaLookupsConfig();
        File lookupsFile = configBean.getLookupsFile() == null ? null : this.fileSystem.getFile(configBean.getLookupsFile());
        if (lookupsFile != null) {
            try (FileInputStream is = new FileInputStream(lookupsFile)) {
                BeanUtil.setUpBean(lookupsBean, is);
            }
        }

        IMdaDisplaySettings displaySettingsConfig = loadDisplaySettings(configBean.getDisplaySettings());

        MdaDashboardSettingsConfig dashboardConfig = loadDashboardSettings(configBean.getDashboardSettings());
        // Dashboard settings are combined with the draft service API before they are exposed by
        // the context.
        IMdaDashboardSettings dashboardSettings = MdaDraftFilterHelper.setupDashboardSetting(dashboardConfig, nmeMdaService.getNmeProxyService().getDraftServiceApi());
        //load sample info
        MdaSampleConfig sampleConfig = configBean.getSamples() != null ?
                loadSample(configFile.getAbsoluteFile().getParentFile(), configBean.getSamples()) :
                null;
        // The sample config stays null when no samples file is configured, and the provider
        // receives that null.
        MdaSampleInfoProvider sampleInfoProvider = new MdaSampleInfoProvider(sampleConfig, nmeMdaService.getModelStatistics());

        //load hierarchies
        MdaHierarchyConfig hierarchyConfig = new MdaHierarchyConfig();
        File hierarchyFile = configBean.getHierarchy() == null ? null : this.fileSystem.getFile(configBean.getHierarchy());
        if (hierarchyFile != null) {
            try (FileInputStream is = new FileInputStream(hierarchyFile)) {
                BeanUtil.setUpBean(hierarchyConfig, is);
            }
        }
        IMdaHierarchyProvider hierarchyProvider = new MdaHierarchyProvider(hierarchyConfig);

        // Most getters return the objects built above; getEntityConfigContext creates a new
        // wrapper on each call over those same objects, and hasDraftCustomField and
        // getNmeConfigContext query their services on each call, so the latter is null whenever
        // the registry holds no such service.
        return new IMdaEngineContext() {
            @Override
            public IMdaWorkflowManager getWorkflowManager() {
                return workflow;
            }

            @Override
            public IMdaFilterSearchDefinitions getFilterDefinitionsConfig() {
                return filterConfig;
            }

            @Override
            public IMdaDataNavigation getDataNavigation() {
                return dataNavigation;
            }

            @Override
            public IMdaDashboardSettings getDashboardSettings() {
                return dashboardSettings;
            }

            @Override
            public boolean hasDraftCustomField() {
                return nmeMdaService.getNmeProxyService().getDraftServiceApi().isCustomFieldEnabled();
            }

            @Override
            public IMdaEntityContext getEntityConfigContext() {
                return new IMdaEntityContext() {
                    @Override
                    public IMdaLabelEngineFactory getLabelFactory() {
                        return labelFactory;
                    }

                    @Override
                    public IMdaValidationsManager getValidationManager() {
                        return validationsManager;
                    }

                    @Override
                    public IMdaLookupColumnProvider getLookupColumnProvider() {
                        return lookupsBean;
                    }

                    @Override
                    public IMdaDisplaySettings getDisplaySettings() {
                        return displaySettingsConfig;
                    }

                    @Override
                    public IMdaSampleInfoProvider getSampleInfoProvider() {
                        return sampleInfoProvider;
                    }

                    @Override
                    public IMdaHierarchyProvider getHierarchyProvider() {
                        return hierarchyProvider;
                    }

                    @Override
                    public INmeConfigContext getNmeConfigContext() {
                        return (INmeConfigContext) serviceRegistry.findService(INmeConfigContext.class);
                    }
                };
            }
        };
    }

    /**
     * Joins the samples file name to the config folder; a missing or unparsable file fails
     * unchecked through loadBean.
     */
    private MdaSampleConfig loadSample(File parentFile, String samples) {
        File sampleFile = FilesystemUtils.combineFileNames(parentFile, samples);
        MdaSampleConfig sampleConfig = new MdaSampleConfig();
        loadBean(sampleFile, sampleConfig);
        return sampleConfig;
    }

    /**
     * Same pattern as loadSample, for the data navigation file.
     */
    private MdaDataNavigationConfig loadDataNavigation(File parentFile, String dataNavigation) {
        File dataNavigationFile = FilesystemUtils.combineFileNames(parentFile, dataNavigation);
        MdaDataNavigationConfig dataNavigationConfig = new MdaDataNavigationConfig();
        loadBean(dataNavigationFile, dataNavigationConfig);
        return dataNavigationConfig;
    }

    /**
     * Also called from start() when the HTTP handlers fail to start, before any gRPC server
     * exists, so the null check is needed.
     */
    public void stop() {
        this.auditor.stop();
        if (this.grpcServer != null) {
            this.grpcServer.stop();
        }
    }

    /**
     * A null name or an unresolved file gives an empty validations bean; a read or parse failure
     * is rethrown as a checked exception with a "Cannot read validations definition" prefix.
     */
    private MdaValidationsConfig loadValidationsBean(String configFileName) throws Exception {
        MdaValidationsConfig validationsBean = new MdaValidationsConfig();
        if (configFileName == null) {
            return validationsBean;
        }

        File validationsFile = this.fileSystem.getFile(configFileName);
        if (validationsFile == null) {
            return validationsBean;
        }

        try (FileInputStream is = new FileInputStream(validationsFile)) {
            BeanUtil.setUpBean(validationsBean, is);
            return validationsBean;
        } catch (Exception e) {
            throw new Exception("Cannot read validations definition: " + e.getMessage(), e);
        }
    }

    /**
     * Lenient: a missing name, an unresolved file or a read failure only logs a warning and
     * returns the settings bean as it stands, so the server still starts.
     */
    private IMdaDisplaySettings loadDisplaySettings(String configFileName) {
        IMdaDisplaySettings displaySettings = new MdaDisplaySettingsConfig();

        if (configFileName == null) {
            getLogger().warn("Display settings file not specified");
            return  displaySettings;
        }

        try {
            File configFile = this.fileSystem.getFile(configFileName);
            if (configFile == null) {
                getLogger().warn("Not found display settings file: " + configFileName);
                return  displaySettings;
            }

            try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(configFile))) {
                BeanUtil.setUpBean(displaySettings, is);
            }
        } catch (Exception e) {
            getLogger().warn("Cannot read display settings file: " + e.getMessage());
        }

        return displaySettings;
    }

    /**
     * Same lenient pattern as loadDisplaySettings, for the dashboard settings file.
     */
    private MdaDashboardSettingsConfig loadDashboardSettings(String configFileName) {
        MdaDashboardSettingsConfig dashboardSettings = new MdaDashboardSettingsConfig();

        if (configFileName == null) {
            getLogger().warn("Dashboard settings file not specified");
            return  dashboardSettings;
        }

        try {
            File configFile = this.fileSystem.getFile(configFileName);
            if (configFile == null) {
                getLogger().warn("Not found dashboard settings file: " + configFileName);
                return  dashboardSettings;
            }

            try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(configFile))) {
                BeanUtil.setUpBean(dashboardSettings, is);
            }
        } catch (Exception e) {
            getLogger().warn("Cannot read dashboard settings file: " + e.getMessage());
        }

        return dashboardSettings;
    }
}
