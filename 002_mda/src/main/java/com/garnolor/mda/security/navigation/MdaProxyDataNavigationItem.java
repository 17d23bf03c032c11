/*
 * Wraps one navigation item and builds the session-visible subtree beneath it in the constructor,
 * recursing through each child. All other getters pass straight through to the wrapped item, so
 * only the children reflect the session's view rights.
 */
package com.garnolor.mda.security.navigation;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.navigation.IMdaDataNavigationItem;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.shared.MdaNavigationIcon;

import java.util.Collection;
import java.util.stream.Collectors;

public class MdaProxyDataNavigationItem {
    private final IMdaDataNavigationItem item;
    private final Collection<MdaProxyDataNavigationItem> children;

    public MdaProxyDataNavigationItem(IMdaDataNavigationItem item, MdaProxySession session) {
        this.item = item;
        // The wrapped item's getChildren must not return null. Children with no entity are always
        // kept, and others are kept only if the session can view them. A rejected child is never
        // wrapped, so none of its descendants appear either.
        this.children = item.getChildren().stream().filter(child -> (child.getEntity() == null) || session.canViewEntity(child.getEntity()))
                                                   .map(child -> new MdaProxyDataNavigationItem(child, session))
                                                   .collect(Collectors.toList());

    }

    public String getLabel() {
        return this.item.getLabel();
    }

    public MdaNavigationIcon getImageClass() {
        return this.item.getIcon();
    }

    public IMdaEntityId getEntity() {
        return this.item.getEntity();
    }

    public boolean isExpanded() {
        return this.item.isExpanded();
    }

    public Collection<MdaProxyDataNavigationItem> getChildren() {
        return this.children;
    }
}
