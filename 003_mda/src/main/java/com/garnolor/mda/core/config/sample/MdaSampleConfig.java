/*
 * Top-level sample configuration. It inherits a sample size and strategy and adds settings for the
 * instance layer, the data-set layer and any number of master layers. Both single layers start
 * null. masterLayers starts as an empty array, so it can be iterated without a null check unless a
 * setter stores null.
 */
package com.garnolor.mda.core.config.sample;

public class MdaSampleConfig extends MdaSampleDefinitionConfig {

    private MdaSampleBaseLayerConfig instanceLayer;
    private MdaSampleBaseLayerConfig dataSetLayer;
    private MdaSampleMasterLayerConfig[] masterLayers = new MdaSampleMasterLayerConfig[0];

    public MdaSampleBaseLayerConfig getInstanceLayer() {
        return instanceLayer;
    }

    public void setInstanceLayer(final MdaSampleBaseLayerConfig instanceLayer) {
        this.instanceLayer = instanceLayer;
    }

    public MdaSampleBaseLayerConfig getDataSetLayer() {
        return dataSetLayer;
    }

    public void setDataSetLayer(final MdaSampleBaseLayerConfig dataSetLayer) {
        this.dataSetLayer = dataSetLayer;
    }

    public MdaSampleMasterLayerConfig[] getMasterLayers() {
        return masterLayers;
    }

    public void setMasterLayers(final MdaSampleMasterLayerConfig[] masterLayers) {
        this.masterLayers = masterLayers;
    }
}
