/*
 * Builds a separate IMdaService for each caller identity. The site and optional user settings held
 * here are handed to every MdaProxySession it creates, and each service is an MdaServiceImpl over
 * that session.
 */
package com.garnolor.mda.server;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.usersettings.IUserSettings;

import java.util.Optional;

/**
 * Server manager for MDA services. Contains user settings in runtime context of server.
 *
 */
public class MdaServiceManager {

    private final IMdaSite site;
    /**
     * Empty when no user settings are available; it is passed on unchanged to each session.
     */
    private final Optional<IUserSettings> userSettings;

    public MdaServiceManager(IMdaSite site, Optional<IUserSettings> userSettings) {
        this.site = site;
        this.userSettings = userSettings;
    }


    public IMdaService createUserService(IIdentity identity) {
        // A new session and service are made on every call, with no caching, so two calls for one
        // identity give two separate service objects.
        MdaProxySession session = new MdaProxySession(site, identity, userSettings);
        return new MdaServiceImpl(session);
    }

}
