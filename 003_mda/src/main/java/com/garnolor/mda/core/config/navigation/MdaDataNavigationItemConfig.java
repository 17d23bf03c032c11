package com.garnolor.mda.core.config.navigation;

import com.garnolor.mda.shared.MdaNavigationIcon;
import com.garnolor.nme.shared.MdmEntityType;
import lombok.Data;

/**
 * One navigation item. With a name it links the entity given by name, layerName and type;
 * without one it is a group with a label, an expanded flag and children.
 */
@Data
public class MdaDataNavigationItemConfig {

    private String name;
    private String layerName;
    private MdmEntityType type;
    private String label;
    private MdaNavigationIcon icon;
    private boolean expanded = false;
    private MdaDataNavigationItemConfig[] children = new MdaDataNavigationItemConfig[0];

}
