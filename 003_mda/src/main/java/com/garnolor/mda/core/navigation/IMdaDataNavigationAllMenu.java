/*
 * Pairs an all-menu permission level with a collection of role names.
 */
package com.garnolor.mda.core.navigation;

import java.util.Collection;

public interface IMdaDataNavigationAllMenu {

    public MdaDataNavigationPermission getPermission();

    public Collection<String> getRoles();

}
