package com.garnolor.mda.example;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.logging.loggers.StdErrLogger;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.model.internal.modelimpl.DefaultFileSystem;
import com.garnolor.dqc.server.config.IServerComponentInstance;
import com.garnolor.dqc.server.config.ServerConfig;
import com.garnolor.dqc.web.HttpServerDispatcher;
import com.garnolor.dqc.web.IHttpDispatcher;
import com.garnolor.dqc.web.console.IWebConsole;
import com.garnolor.dqc.web.console.WebConsole;
import com.garnolor.epp.mda.data.IItServiceProvider;
import com.garnolor.epp.mda.data.MemoryItServiceProvider;
import com.garnolor.mda.core.config.MdaConfigBean;
import com.garnolor.mda.server.MdaBackendComponent;
import com.garnolor.mda.server.MdaBackendComponentInstance;
import com.garnolor.nme.core.INmeConfigContext;
import com.garnolor.nme.core.INmeEngine;
import com.garnolor.nme.core.mda.INmeMdaService;
import com.garnolor.nme.engine.NmeEngineStandIn;
import com.garnolor.one.aicore.aimatching.standin.AiMatchingServerStandIn;
import com.garnolor.usersettings.IUserSettings;
import com.garnolor.usersettings.MemoryUserSettings;

import java.io.File;
import java.nio.file.Path;

/**
 * The host's part of the example: builds the host's services, registers them and starts the MDA
 * back end component on them. Paths are relative to the repository root.
 */
public class MdaExample {

    /**
     * Both paths are relative, so they resolve against the working directory, which must be the
     * repository root.
     */
    public static final String CONFIG_FILE = "006_server/config/mda-config.xml";
    public static final String MODEL_FILE = "example/data/model.json";

    private final HttpServerDispatcher http;
    private final IServerComponentInstance instance;
    /**
     * Null when the config has no aiConfig; stop checks for this.
     */
    private final AiMatchingServerStandIn ai;

    private MdaExample(HttpServerDispatcher http, IServerComponentInstance instance, AiMatchingServerStandIn ai) {
        this.http = http;
        this.instance = instance;
        this.ai = ai;
    }

    /**
     * Starts the program and serves until stopped. The MDA config file is the first argument, or
     * the system property mda.config; the HTTP port is the system property mda.http.port.
     */
    public static void main(String[] args) throws Exception {
        // The first argument wins over the mda.config property, which wins over CONFIG_FILE.
        String configFile = args.length > 0 ? args[0] : System.getProperty("mda.config", CONFIG_FILE);
        // Integer.getInteger falls back to 8090 when the property is absent or is not a decimal
        // integer.
        MdaExample example = start(configFile, Integer.getInteger("mda.http.port", 8090));
        Runtime.getRuntime().addShutdownHook(new Thread(example::stop));
        // Joining the current thread never returns, so main stays blocked until the JVM is stopped
        // and the hook runs.
        Thread.currentThread().join();
    }

    /**
     * Starts the program with the given MDA config file and HTTP port (0 for any free port).
     */
    public static MdaExample start(String configFile, int httpPort) throws Exception {
        ILogger logger = new StdErrLogger("MdaExample");
        ServiceRegistry registry = new ServiceRegistry();
        NmeEngineStandIn engine = new NmeEngineStandIn(Path.of(MODEL_FILE));
        registry.registerService(INmeMdaService.class, engine);
        registry.registerService(INmeEngine.class, engine);
        registry.registerService(INmeConfigContext.class, engine);
        // Created before the try so that the outer catch can stop it on any later failure.
        HttpServerDispatcher http = new HttpServerDispatcher(httpPort);
        try {
            registry.registerService(IHttpDispatcher.class, http);
            registry.registerService(IUserSettings.class, new MemoryUserSettings());
            registry.registerService(IWebConsole.class, new WebConsole(http));
            registry.registerService(IItServiceProvider.class, new MemoryItServiceProvider());
            MdaBackendComponent component = new MdaBackendComponent();
            component.setConfigFile(configFile);
            // The component reaches its services through this registry, so every registration must
            // happen before init.
            IServerComponentInstance instance = component.init(new ServerConfig(new DefaultFileSystem(), registry), logger);
            instance.start();
            AiMatchingServerStandIn ai;
            // The AI server starts only after the component, because it reads from the component's
            // gRPC feed. If it fails, the running component is stopped here, and the outer catch
            // then stops HTTP, so nothing is left running.
            try {
                ai = startAiMatching(configFile);
            } catch (Exception e) {
                instance.stop();
                throw e;
            }
            logger.info("MdaBackendComponent started; HTTP port " + http.getPort());
            return new MdaExample(http, instance, ai);
        } catch (Exception e) {
            http.stop();
            throw e;
        }
    }

    /**
     * Starts the AI-matching server the config's aiConfig names (none without aiConfig); it reads
     * records from the program's gRPC feed.
     */
    private static AiMatchingServerStandIn startAiMatching(String configFile) throws Exception {
        // Loads the config file a second time, separately from the component.
        MdaConfigBean config = MdaBackendComponentInstance.loadConfigBean(new File(configFile));
        // Connects to the component's gRPC port on localhost, using the first JWT secret of the
        // first deployment. If either array is empty, an exception is thrown, and start then stops
        // what it started.
        return config.getAiConfig() == null ? null : AiMatchingServerStandIn.start(config.getAiConfig().getPort(), config.getMdmSecret(),
                "localhost", config.getGrpc().getPort(), config.getDeployments()[0].getJwtSecrets()[0].getContent());
    }

    /**
     * Gives the real bound port when the program was started with port 0.
     */
    public int getHttpPort() {
        return http.getPort();
    }

    /**
     * Stops the component first, then HTTP, then the AI server if there is one.
     */
    public void stop() {
        instance.stop();
        http.stop();
        if (ai != null) {
            ai.stop();
        }
    }
}
