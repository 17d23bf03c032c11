/*
 * Groups public configuration getters for data navigation, dashboard settings and the draft custom
 * field flag.
 */
package com.garnolor.mda.core;

import com.garnolor.mda.core.navigation.IMdaDataNavigation;

/**
 * Public MDA configuration related gateway.
 */
public interface IMdaConfiguration {

	IMdaDataNavigation getDataNavigation();

	IMdaDashboardSettings getDashboardSettings();

	boolean hasDraftCustomField();
}
