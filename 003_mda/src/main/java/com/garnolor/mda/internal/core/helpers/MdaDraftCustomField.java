/*
 * Adapts a draft custom-field configuration to the settings interface and builds fresh layer
 * wrappers on each call. A missing instance layer becomes an empty Optional. Master layers are
 * mapped to one wrapper per array element, so a null master-layer array makes Arrays.stream throw
 * a NullPointerException.
 */
package com.garnolor.mda.internal.core.helpers;

import com.garnolor.mda.core.config.draft.filter.MdaDraftCustomFieldConfig;
import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

class MdaDraftCustomField implements IMdaDraftSettings.IMdaDraftCustomField {
    private final MdaDraftCustomFieldConfig customFieldDefinition;

    public MdaDraftCustomField(MdaDraftCustomFieldConfig customFieldDefinition) {
        this.customFieldDefinition = customFieldDefinition;
    }

    @Override
    public String getDefaultExpression() {
        return customFieldDefinition.getDefaultExpression();
    }

    @Override
    public Optional<IMdaDraftSettings.IMdaDraftCustomFieldLayer> getInstanceLayer() {
        return customFieldDefinition.getInstanceLayer() == null ? Optional.empty() : Optional.of(new MdaDraftCustomFieldLayer(customFieldDefinition.getInstanceLayer()));
    }

    @Override
    public Collection<IMdaDraftSettings.IMdaDraftCustomFieldLayer> getMasterLayers() {
        // Returns a new list each time; edits to it do not reach the config.
        return Arrays.stream(customFieldDefinition.getMasterLayers()).map(MdaDraftCustomFieldLayer::new).collect(Collectors.toList());
    }
}
