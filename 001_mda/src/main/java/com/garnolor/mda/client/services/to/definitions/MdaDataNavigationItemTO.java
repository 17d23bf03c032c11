/*
 * Forms the data navigation tree one node at a time: each item has a label, an icon and an
 * expanded flag, can point to an entity to open, and can hold child items through its children
 * array, which nests the tree to any depth.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.MdaNavigationIcon;

import java.io.Serializable;

/**
 * One item of the data navigation tree: an entity to open, or a folder of child items.
 */
public class MdaDataNavigationItemTO implements Serializable {
    private String label;
    private MdaNavigationIcon icon;
    /**
     * False by default, so an item starts collapsed unless this flag is set.
     */
    private boolean expanded;
    private MdaEntityIdTO entity;
    /**
     * Starts as an empty array rather than null, so a leaf can be looped over without a null
     * check, unless setChildren is later given null.
     */
    private MdaDataNavigationItemTO[] children = new MdaDataNavigationItemTO[0];

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public MdaNavigationIcon getIcon() {
        return icon;
    }

    public void setIcon(MdaNavigationIcon icon) {
        this.icon = icon;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public MdaEntityIdTO getEntity() {
        return entity;
    }

    public void setEntity(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public MdaDataNavigationItemTO[] getChildren() {
        return children;
    }

    public void setChildren(MdaDataNavigationItemTO[] children) {
        this.children = children;
    }
}
