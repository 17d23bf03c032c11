/*
 * Holds one layer's draft custom field settings: a master layer name, a default expression and
 * per-entity entries. Alongside Lombok @Data, the getters and setters are written out explicitly,
 * and Lombok generates no accessor that already exists.
 */
package com.garnolor.mda.core.config.draft.filter;

import lombok.Data;

@Data
public class MdaDraftCustomFieldLayerConfig {

    private String masterLayerName;
    private String defaultExpression = "";
    /**
     * Starts as an empty array, so a layer with no entities configured iterates nothing instead of
     * meeting null.
     */
    private MdaDraftCustomFieldEntityConfig[] entities = new MdaDraftCustomFieldEntityConfig[0];

    public String getMasterLayerName() {
        return masterLayerName;
    }

    public String getDefaultExpression() {
        return defaultExpression;
    }

    public MdaDraftCustomFieldEntityConfig[] getEntities() {
        return entities;
    }

    public void setMasterLayerName(String masterLayerName) {
        this.masterLayerName = masterLayerName;
    }

    public void setDefaultExpression(String defaultExpression) {
        this.defaultExpression = defaultExpression;
    }

    public void setEntities(MdaDraftCustomFieldEntityConfig[] entities) {
        this.entities = entities;
    }
}
