/*
 * Ties hierarchy settings together: one instance layer and any number of master layers. Master
 * layers start as an empty array, while the instance layer stays null until set.
 */
package com.garnolor.mda.core.config.hierarchy;

public class MdaHierarchyConfig {

    private MdaHierarchyBaseLayerConfig instanceLayer;
    private MdaHierarchyMasterLayerConfig[] masterLayers = new MdaHierarchyMasterLayerConfig[0];

    public MdaHierarchyBaseLayerConfig getInstanceLayer() {
        return instanceLayer;
    }

    public void setInstanceLayer(MdaHierarchyBaseLayerConfig instanceLayer) {
        this.instanceLayer = instanceLayer;
    }

    public MdaHierarchyMasterLayerConfig[] getMasterLayers() {
        return masterLayers;
    }

    public void setMasterLayers(MdaHierarchyMasterLayerConfig[] masterLayers) {
        this.masterLayers = masterLayers;
    }

}
