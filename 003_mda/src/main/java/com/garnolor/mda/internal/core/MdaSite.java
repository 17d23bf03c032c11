/*
 * Bundles the engine, template engine, security engine, event bus and the notification, AI, MMM
 * and configuration managers into one site object, so code can reach all of them through a single
 * reference. Each getter returns the instance given at construction, and none of them builds or
 * changes anything.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.core.IMdaAiManager;
import com.garnolor.mda.core.IMdaConfigManager;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.mmm.IMdaMmmManager;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.core.security.IMdaSecurityEngine;
import com.garnolor.rdm.templates.server.ITemplateEngine;

import lombok.RequiredArgsConstructor;

/**
 * MDA site containing information about MDA engine.
 */
@RequiredArgsConstructor
public class MdaSite implements IMdaSite {

    private final IMdaEngine engine;

    private final ITemplateEngine templateEngine;

    private final IMdaSecurityEngine securityEngine;

    private final IEventBus eventBus;

    private final IMdaNotificationManager notificationManager;

    private final IMdaAiManager aiManager;

    private final IMdaMmmManager mmmManager;

    private final IMdaConfigManager configManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public IMdaEngine getEngine() {
        return engine;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ITemplateEngine getTemplateEngine() {
        return templateEngine;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMdaSecurityEngine getSecurityEngine() {
        return securityEngine;
    }

    /**
     * These getters work like the documented ones above them and return the stored reference.
     */
    @Override
    public IEventBus getEventBus() {
        return eventBus;
    }

    @Override
    public IMdaNotificationManager getNotificationManager() {
        return notificationManager;
    }

    @Override
    public IMdaAiManager getAiManager() {
        return aiManager;
    }

    @Override
    public IMdaMmmManager getMmmManager() {
        return mmmManager;
    }

    @Override
    public IMdaConfigManager getConfigManager() {
        return configManager;
    }
}
