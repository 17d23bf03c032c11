/*
 * Wraps a custom-field layer configuration and forwards the master layer name and default
 * expression to it. getEntities maps the config's entity array to new MdaDraftCustomFieldEntity
 * wrappers on every call and returns a fresh list; the array must be non-null for Arrays.stream.
 */
package com.garnolor.mda.internal.core.helpers;

import com.garnolor.mda.core.config.draft.filter.MdaDraftCustomFieldLayerConfig;
import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

class MdaDraftCustomFieldLayer implements IMdaDraftSettings.IMdaDraftCustomFieldLayer {
    private MdaDraftCustomFieldLayerConfig layerConfig;

    public MdaDraftCustomFieldLayer(MdaDraftCustomFieldLayerConfig layerConfig) {
        this.layerConfig = layerConfig;
    }

    @Override
    public String getMasterLayerName() {
        return layerConfig.getMasterLayerName();
    }

    @Override
    public String getDefaultExpression() {
        return layerConfig.getDefaultExpression();
    }

    @Override
    public Collection<IMdaDraftSettings.IMdaDraftCustomFieldEntity> getEntities() {
        return Arrays.stream(layerConfig.getEntities()).map(MdaDraftCustomFieldEntity::new).collect(Collectors.toList());
    }
}
