/*
 * Lists the three permission levels for navigation access: all, none and restricted.
 */
package com.garnolor.mda.core.navigation;

public enum MdaDataNavigationPermission {

    ALL,
    NONE,
    RESTRICTED

}
