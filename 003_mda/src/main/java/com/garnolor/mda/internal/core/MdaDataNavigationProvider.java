/*
 * Turns a data navigation configuration into the navigation tree that the interface exposes. The
 * constructor copies the label and the all-menu settings, then converts the item config array
 * recursively into DataNavigationItem objects, so the tree is built once. The all-menu view, by
 * contrast, is a new wrapper on each call that reads the stored config when asked. Each item is
 * either a group (no name: label, expanded flag and children) or an entity leaf (name set: entity
 * id, no children).
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.config.navigation.MdaDataNavigationAllMenuConfig;
import com.garnolor.mda.core.config.navigation.MdaDataNavigationConfig;
import com.garnolor.mda.core.config.navigation.MdaDataNavigationItemConfig;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.navigation.IMdaDataNavigation;
import com.garnolor.mda.core.navigation.IMdaDataNavigationAllMenu;
import com.garnolor.mda.core.navigation.IMdaDataNavigationItem;
import com.garnolor.mda.core.navigation.MdaDataNavigationPermission;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.shared.MdaNavigationIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Configuration for data navigation.
 */
public class MdaDataNavigationProvider implements IMdaDataNavigation {

    /**
     * Navigation label.
     */
    private String label;

    /**
     * Entity menu items.
     */
    private Collection<IMdaDataNavigationItem> items;

    /**
     * View of {@link MdaDataNavigationAllMenuConfig}
     */
    private MdaDataNavigationAllMenuConfig allMenuVisibility;

    /**
     * Constructor.
     *
     * @param dataNavigationConfig Data navigation configuration.
     */
    public MdaDataNavigationProvider(MdaDataNavigationConfig dataNavigationConfig) {
        this.allMenuVisibility = dataNavigationConfig.getAllMenuVisibility();
        this.label = dataNavigationConfig.getLabel();
        this.items = createItems(dataNavigationConfig.getItems());
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IMdaDataNavigationAllMenu getAllMenu() {
        return new IMdaDataNavigationAllMenu() {
            @Override
            public MdaDataNavigationPermission getPermission() {
                return allMenuVisibility.getPermission();
            }

            @Override
            public Collection<String> getRoles() {
                // Roles come from one comma-separated string with each entry trimmed, so "admin,
                // viewer" yields [admin, viewer]. An empty string yields one empty entry, and a
                // null roles string throws when this method is called.
                return Arrays.stream(allMenuVisibility.getRoles().split(","))
                    .map(String::trim)
                    .collect(Collectors.toList());
            }
        };
    }

    @Override
    public Collection<IMdaDataNavigationItem> getItems() {
        return items;
    }

    private static Collection<IMdaDataNavigationItem> createItems(MdaDataNavigationItemConfig[] itemConfigs) {
        return Stream.of(itemConfigs)
            .map(DataNavigationItem::new)
            .collect(Collectors.toList());
    }

    private static class DataNavigationItem implements IMdaDataNavigationItem {

        private MdaNavigationIcon icon;
        private IMdaEntityId entityId;
        private String label;
        private boolean expanded = false;
        private Collection<IMdaDataNavigationItem> children;

        private DataNavigationItem(MdaDataNavigationItemConfig itemConfig) {
            this.icon = itemConfig.getIcon();
            // A null name marks a group node: it keeps its own label and expanded state and
            // recurses into its child configs. Otherwise the item is an entity leaf: its label
            // stays null, expanded stays false and children is an empty list, so any children in
            // that config are ignored.
            if (itemConfig.getName() == null) {
                this.label = itemConfig.getLabel();
                this.expanded = itemConfig.isExpanded();
                this.children = createItems(itemConfig.getChildren());
            } else {
                this.entityId = new MdaEntityId(itemConfig.getName(), itemConfig.getLayerName(), itemConfig.getType());
                children = new ArrayList<>();
            }
        }

        @Override
        public String getLabel() {
            // Null for entity leaves; only group nodes carry a label.
            return label;
        }

        @Override
        public MdaNavigationIcon getIcon() {
            return icon;
        }

        @Override
        public IMdaEntityId getEntity() {
            // Null for group nodes; only items with a name get an entity id.
            return entityId;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public Collection<IMdaDataNavigationItem> getChildren() {
            return children;
        }
    }
}
