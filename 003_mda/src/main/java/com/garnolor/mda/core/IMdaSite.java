/*
 * Serves as a single access point to the engine, template engine, security engine, event bus,
 * notification manager, AI manager, MMM manager and config manager.
 */
package com.garnolor.mda.core;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.core.mmm.IMdaMmmManager;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.core.security.IMdaSecurityEngine;
import com.garnolor.rdm.templates.server.ITemplateEngine;

/**
 * The core context representing user access and other information.
 *
 */
public interface IMdaSite {

	IMdaEngine getEngine();

	ITemplateEngine getTemplateEngine();

	IMdaSecurityEngine getSecurityEngine();

	IEventBus getEventBus();

	IMdaNotificationManager getNotificationManager();

	IMdaAiManager getAiManager();

	IMdaMmmManager getMmmManager();

	IMdaConfigManager getConfigManager();

}
