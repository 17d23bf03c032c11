/*
 * Holds the settings the security engine is built from: issue roles, security providers, the admin
 * client factory and two client naming fields, each exposed through a getter and setter.
 */
package com.garnolor.mda.security;

import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.lib.authentication.api.AdminClientFactory;
import com.garnolor.mda.core.config.security.MdaRoleDefinition;
import com.garnolor.mda.core.security.IMdaSecurityProvider;
import com.garnolor.mda.security.testing.DummyAdminClientFactory;

public class MdaSecurityProvidersConfig {

    /**
     * Defaults to an empty array, which MdaSecurityEngineImpl rejects, so this must be set despite
     * the default.
     */
    private MdaRoleDefinition[] issueRoles = new MdaRoleDefinition[0];
    /**
     * An empty array is accepted by the engine and yields a combined SPI with no providers.
     */
    private IMdaSecurityProvider[] securityProviders = new IMdaSecurityProvider[0];
    /**
     * The default factory comes from the testing package and stays in use unless
     * setAdminClientFactory replaces it.
     */
    private AdminClientFactory adminClientFactory = new DummyAdminClientFactory();

    private String keycloakClientId;
    private String keycloakConfigName;

    @Required
    public IMdaSecurityProvider[] getSecurityProviders() {
        return securityProviders;
    }

    public void setSecurityProviders(IMdaSecurityProvider[] securityProviders) {
        this.securityProviders = securityProviders;
    }

    public String getKeycloakClientId() {
        return keycloakClientId;
    }

    public void setKeycloakClientId(String keycloakClientId) {
        this.keycloakClientId = keycloakClientId;
    }

    public String getKeycloakConfigName() {
        return keycloakConfigName;
    }

    public void setKeycloakConfigName(String keycloakConfigName) {
        this.keycloakConfigName = keycloakConfigName;
    }

    @Required
    public MdaRoleDefinition[] getIssueRoles() {
        return issueRoles;
    }

    public void setIssueRoles(MdaRoleDefinition[] issueRoles) {
        this.issueRoles = issueRoles;
    }

    public AdminClientFactory getAdminClientFactory() {
        return adminClientFactory;
    }

    public void setAdminClientFactory(AdminClientFactory adminClientFactory) {
        this.adminClientFactory = adminClientFactory;
    }

}
