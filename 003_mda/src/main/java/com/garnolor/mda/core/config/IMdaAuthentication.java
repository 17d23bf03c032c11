/*
 * Builds an authentication result of type R from the service registry and the deployment configs.
 */
package com.garnolor.mda.core.config;

import com.garnolor.dqc.commons.registry.ServiceRegistry;

public interface IMdaAuthentication<R> {

    R create(final ServiceRegistry registry, final DeploymentConfig[] configs);

}
