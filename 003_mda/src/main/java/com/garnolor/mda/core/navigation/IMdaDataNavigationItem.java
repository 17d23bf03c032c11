/*
 * Describes one navigation node with icon, target entity, label and expanded flag; its children
 * are nodes of the same type, so nodes form a tree.
 */
package com.garnolor.mda.core.navigation;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.shared.MdaNavigationIcon;

import java.util.Collection;

public interface IMdaDataNavigationItem {

    public MdaNavigationIcon getIcon();

    public IMdaEntityId getEntity();

    public String getLabel();

    public boolean isExpanded();

    public Collection<IMdaDataNavigationItem> getChildren();

}
