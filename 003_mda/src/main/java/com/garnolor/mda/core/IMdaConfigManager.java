/*
 * Exposes read-only application settings: front-end URLs, locale, display settings, data
 * navigation access, feature flags, a row count and version info.
 */
package com.garnolor.mda.core;

import com.garnolor.dqc.commons.version.VersionInfo;
import com.garnolor.mda.core.navigation.IMdaDataNavigationAllMenu;

public interface IMdaConfigManager {
    String getMmmFeUrl();
    String getRdmFeUrl();
    boolean isIssueTrackerAvailable();
    String getLocale();
    IMdaDisplaySettings getDisplaySettings();
    boolean hasDraftCustomField();
    IMdaDataNavigationAllMenu getDataNavigationAccess();
    boolean isAiMatchingAvailable();
    int getRowCount();
    VersionInfo getVersion();
}
