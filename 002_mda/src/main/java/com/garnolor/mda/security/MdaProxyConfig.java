/*
 * Builds a per-user configuration view by merging values from the user's session with
 * application-wide settings. Most getters pass straight through to the config manager. Language
 * and row count prefer a session attribute when one is present, and all-menu visibility depends on
 * the permission mode and the user's roles.
 */
package com.garnolor.mda.security;

import com.garnolor.dqc.commons.version.VersionInfo;
import com.garnolor.mda.core.IMdaConfigManager;
import com.garnolor.mda.core.IMdaDisplaySettings;
import com.garnolor.mda.core.navigation.IMdaDataNavigationAllMenu;
import com.garnolor.mda.security.model.MdaUserSecurity;

public class MdaProxyConfig {

    private final MdaProxySession session;
    private MdaUserSecurity identity;
    private final IMdaConfigManager configManager;

    public MdaProxyConfig(IMdaConfigManager configManager, MdaProxySession session, MdaUserSecurity identity) {
        this.session = session;
        this.identity = identity;
        this.configManager = configManager;
    }

    public String getMmmFeUrl() {
        return configManager.getMmmFeUrl();

    }

    public String getRdmFeUrl() {
        return configManager.getRdmFeUrl();
    }

    public boolean isIssueTrackerAvailable() {
        return configManager.isIssueTrackerAvailable();
    }

    public String getLanguage() {
        // The session's "language" attribute wins; the config manager's locale is looked up only
        // when that attribute is absent.
        return session.getUserAttribute("language").orElseGet(configManager::getLocale);
    }

    public IMdaDisplaySettings getDisplaySettings() {
        return configManager.getDisplaySettings();
    }

    public boolean hasDraftCustomField() {
        return configManager.hasDraftCustomField();
    }

    public boolean isAllMenuVisible() {
        IMdaDataNavigationAllMenu allMenu = configManager.getDataNavigationAccess();
        // ALL always shows the menu. RESTRICTED shows it only if the user holds at least one
        // listed role, so an empty role list hides it. Any other permission hides it.
        switch (allMenu.getPermission()) {
            case ALL:
                return true;
            case RESTRICTED:
                return allMenu.getRoles().stream()
                        .anyMatch(role -> identity.getIdentity().hasRole(role));
            default:
                return false;
        }
    }

    public boolean isAiMatchingAvailable() {
        return configManager.isAiMatchingAvailable();
    }

    public VersionInfo getVersion() {
        return configManager.getVersion();
    }

    public int getRowCount() {
        try {
            // A "listing" value of "50" yields 50, while a non-numeric value such as "abc" throws,
            // is swallowed, and falls back to the configured row count.
            if (session.getUserAttribute("listing").isPresent()) {
                return Integer.parseInt(session.getUserAttribute("listing").get());
            }
        } catch (Exception e) {

        }

        return configManager.getRowCount();
    }
}
