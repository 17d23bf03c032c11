/*
 * Wraps a navigation tree for one session and keeps only the items whose entity is null or
 * viewable by that session. The filtering runs once, in the constructor, and each nested item
 * repeats it for its own children. The label is read live from the wrapped navigation, while the
 * item list is built once at construction.
 */
package com.garnolor.mda.security.navigation;

import com.garnolor.mda.core.navigation.IMdaDataNavigation;
import com.garnolor.mda.security.MdaProxySession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class MdaProxyDataNavigation {

    private final IMdaDataNavigation dataNavigation;
    private Collection<MdaProxyDataNavigationItem> items;

    public MdaProxyDataNavigation(IMdaDataNavigation dataNavigation, MdaProxySession session) {
        this.dataNavigation = dataNavigation;
        // A null item list from the wrapped navigation becomes an empty list, so getItems never
        // returns null.
        this.items = dataNavigation.getItems() != null
                ? dataNavigation.getItems().stream()
                .filter(item -> item.getEntity() == null || session.canViewEntity(item.getEntity()))
                .map(item -> new MdaProxyDataNavigationItem(item, session))
                .collect(Collectors.toList())
                : new ArrayList<>();
    }

    public String getLabel() {
        return this.dataNavigation.getLabel();
    }

    public Collection<MdaProxyDataNavigationItem> getItems() {
        return this.items;
    }
}
