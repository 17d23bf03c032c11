/*
 * Describes a labelled navigation: an all-menu access setting plus top-level items, each able to
 * nest further items.
 */
package com.garnolor.mda.core.navigation;

import java.util.Collection;

public interface IMdaDataNavigation {

    public String getLabel();

    public IMdaDataNavigationAllMenu getAllMenu();

    public Collection<IMdaDataNavigationItem> getItems();

}
