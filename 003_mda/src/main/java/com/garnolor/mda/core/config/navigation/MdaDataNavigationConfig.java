/*
 * Lombok @Data generates the accessors, equals, hashCode and toString. The defaults are an empty
 * label, a fresh all-menu visibility config and no items.
 */
package com.garnolor.mda.core.config.navigation;

import lombok.Data;

@Data
public class MdaDataNavigationConfig {

    private String label = "";
    private MdaDataNavigationAllMenuConfig allMenuVisibility = new MdaDataNavigationAllMenuConfig();
    private MdaDataNavigationItemConfig[] items = new MdaDataNavigationItemConfig[0];

}
