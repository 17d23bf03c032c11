/*
 * Contract for mounting MDA's HTTP endpoints: given the issue-tracker provider, the site, optional
 * user settings and a registry to look up services in, an implementation registers its handlers
 * and may throw if that fails.
 */
package com.garnolor.mda.server;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.epp.mda.data.IItServiceProvider;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.usersettings.IUserSettings;

import java.util.Optional;

public interface IMdaHttpComponent {
    public void startHttpHandlers(IItServiceProvider itServiceProviderService, IMdaSite site,
                                  Optional<IUserSettings> userSettings,
                                  ServiceRegistry serviceRegistry) throws Exception;
}
