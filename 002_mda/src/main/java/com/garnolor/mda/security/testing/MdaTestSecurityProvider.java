/*
 * Builds a security configuration for tests with three issue roles that carry only names, and a
 * single MdaAllPermissionsProvider as its only security provider. Each call creates a fresh
 * config, so one test can change its result without affecting another.
 */
package com.garnolor.mda.security.testing;

import com.garnolor.mda.core.config.security.MdaAllPermissionsProvider;
import com.garnolor.mda.core.config.security.MdaRoleDefinition;
import com.garnolor.mda.core.security.IMdaSecurityProvider;
import com.garnolor.mda.security.MdaSecurityProvidersConfig;

/**
 * Special security provider configuration for tests.
 */
public class MdaTestSecurityProvider {

    public static MdaSecurityProvidersConfig create() {
        final MdaSecurityProvidersConfig providersConfig = new MdaSecurityProvidersConfig();
        providersConfig.setIssueRoles(new MdaRoleDefinition[]{
                createIssueRole("MDA_viewer"),
                createIssueRole("MDA_user"),
                createIssueRole("MDA_superuser")
        });
        providersConfig.setSecurityProviders(new IMdaSecurityProvider[] {
                new MdaAllPermissionsProvider(),
        });
        return providersConfig;
    }

    /**
     * Only the name is set; every other field keeps the default that the MdaRoleDefinition
     * constructor gives it.
     */
    private static MdaRoleDefinition createIssueRole(String name) {
        final MdaRoleDefinition definition = new MdaRoleDefinition();
        definition.setName(name);
        return definition;
    }
}
