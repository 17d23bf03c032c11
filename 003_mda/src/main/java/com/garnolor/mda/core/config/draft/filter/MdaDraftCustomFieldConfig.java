/*
 * Holds draft custom field settings: a default expression that starts empty, one instance layer
 * and any number of master layers.
 */
package com.garnolor.mda.core.config.draft.filter;

import lombok.Data;

@Data
public class MdaDraftCustomFieldConfig {

    private String defaultExpression = "";
    private MdaDraftCustomFieldLayerConfig instanceLayer;
    private MdaDraftCustomFieldLayerConfig[] masterLayers = new MdaDraftCustomFieldLayerConfig[0];

}
