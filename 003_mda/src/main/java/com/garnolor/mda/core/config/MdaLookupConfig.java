/*
 * Describes a lookup by name, layer name, entity type and label column, and tests whether it
 * applies to a given entity.
 */
package com.garnolor.mda.core.config;

import com.garnolor.dqc.commons.util.reflect.ObjectUtils;
import com.garnolor.nme.shared.MdmEntityType;

public class MdaLookupConfig {
    private String name;
    private String layerName;
    private MdmEntityType type;
    private String labelColumn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public MdmEntityType getType() {
        return type;
    }

    public void setType(MdmEntityType type) {
        this.type = type;
    }

    public String getLabelColumn() {
        return labelColumn;
    }

    public void setLabelColumn(String labelColumn) {
        this.labelColumn = labelColumn;
    }

    /**
     * Case-sensitive match: a lookup named "country" on layer "masters" matches
     * isOnType("country", "masters", t) with its own type t, but not "Country". The name and type
     * arguments must be non-null, because equals is called on them.
     */
    public boolean isOnType(String name, String masterLayer, MdmEntityType type) {
        return name.equals(this.name) &&
                ObjectUtils.objectsEqual(layerName, masterLayer) &&
                type.equals(this.type);
    }
}
